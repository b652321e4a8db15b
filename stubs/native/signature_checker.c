/*
 * Stand-in for the native library SignatureChecker, which can't be had here.
 * It holds no release signature to compare against, so it can never verify the
 * app's signature: every check reports failure through the callback that
 * FakeChecker declares for the native side (nativeCallbackCheckInvalid).
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_nd_rmpersonal_fakechecklibrary_FakeChecker_nativeCheckFake(JNIEnv *env, jobject checker, jobject context)
{
    jclass cls = (*env)->GetObjectClass(env, checker);
    jmethodID invalid = (*env)->GetMethodID(env, cls, "nativeCallbackCheckInvalid", "()V");
    if (invalid != NULL) {
        (*env)->CallVoidMethod(env, checker, invalid);
    }
    return -1;
}
