package com.nd.rmpersonal.constant;

/**
 * Server addresses of the chosen deploy environment. Every environment's servers are settings:
 * the hosts point at this machine (system property {@code rm.server.host}, default 127.0.0.1) on
 * the port of system property {@code rm.server.port} (default 18080), with a path per
 * environment. The share-platform keys are settings too ({@code rm.qq.key}, ...; empty when
 * unset).
 */
public final class Server {

    public enum Deploy {
        DEV("dev"), TEST("test"), PREPRODUCTION("preproduction"), RELEASE("release");

        final String path;

        Deploy(String path) {
            this.path = path;
        }
    }

    private static Deploy currentDeploy;

    /** Contacts backend; callers append "/v0.1/...". */
    public static String CURRENT_CONTACTS_SERVER_HOST;
    /** Content service; ends with "/" since callers append "download?..." directly. */
    public static String CURRENT_CS_SERVER_HOST;
    /** Feedback service; ends with "/" since callers append "feedback". */
    public static String CURRENT_FEEDBACK_SERVER_HOST;

    static {
        setEnv(Deploy.RELEASE);
    }

    private Server() {
    }

    /** Chooses the environment; call before any class reads the hosts into its own constants. */
    public static void setEnv(Deploy deploy) {
        currentDeploy = deploy;
        String base = "http://" + System.getProperty("rm.server.host", "127.0.0.1") + ":"
                + System.getProperty("rm.server.port", "18080") + "/" + deploy.path;
        CURRENT_CONTACTS_SERVER_HOST = base + "/contacts";
        CURRENT_CS_SERVER_HOST = base + "/cs/v0.1/";
        CURRENT_FEEDBACK_SERVER_HOST = base + "/feedback/v0.1/";
    }

    public static Deploy getCurrentDeployEnv() {
        return currentDeploy;
    }

    public static String getQqKey() {
        return System.getProperty("rm.qq.key", "");
    }

    public static String getQqSecret() {
        return System.getProperty("rm.qq.secret", "");
    }

    public static String getSinaKey() {
        return System.getProperty("rm.sina.key", "");
    }

    public static String getSinaSecret() {
        return System.getProperty("rm.sina.secret", "");
    }

    public static String getWechatKey() {
        return System.getProperty("rm.wechat.key", "");
    }

    public static String getWechatSecret() {
        return System.getProperty("rm.wechat.secret", "");
    }
}
