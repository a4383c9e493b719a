/*
 * The app's native library "keys": MainActivity.getAPIKey() answers the channel-list URL as Base64 text,
 * which MainActivity decodes. The build (build/prepare.sh) encodes the URL setting into KEYS_URL_BASE64.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_net_calsavio_MainActivity_getAPIKey(JNIEnv *env, jobject activity) {
    return (*env)->NewStringUTF(env, KEYS_URL_BASE64);
}
