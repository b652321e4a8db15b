/*
 * Builds avatar URLs on the content service from a base URL, the uid, a size tier and an optional
 * sha. getAvatar takes its base from the global HTTP config. getAvatarInEnvProduct uses the
 * product environment's base plus "v0.1/".
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 用户头像地址（内容服务上的静态文件，size 取不小于所需高度的档位）
 */
public class UserAvatarDao {

    private static final int[] SIZES = {80, 120, 160, 240, 320, 480, 640, 960};

    public String getAvatar(long uid, String avatarSha, int height) {
        return build(String.valueOf(GlobalHttpConfig.getArgument("CSBaseUrl")), uid, avatarSha, height);
    }

    public String getAvatarInEnvProduct(long uid, String avatarSha, int height) {
        return build(MAFUri.getCsBaseUrl(UCEnv.Product) + "v0.1/", uid, avatarSha, height);
    }

    private static String build(String base, long uid, String avatarSha, int height) {
        // The smallest tier not below height wins, with 960 as the cap. For example, height 100
        // gives 120, height 0 or less gives 80, and height 2000 gives 960.
        int size = SIZES[SIZES.length - 1];
        for (int s : SIZES) {
            if (s >= height) {
                size = s;
                break;
            }
        }
        String url = base + "static/cscommon/avatar/" + uid + "/" + uid + ".jpg?size=" + size;
        // The sha parameter is added only when it is non-empty.
        return avatarSha == null || avatarSha.length() == 0 ? url : url + "&sha=" + avatarSha;
    }
}
