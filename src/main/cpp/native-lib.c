/*
 * native-lib: the strings that AppManager reads at start.
 * stringTwo (its two halves) is the watermark and stringThree the price tag, each a base64 PNG
 * that LogoRecyclerAdapter and SavedLogoRecyclerAdapter decode; here both are plain placeholders
 * (a translucent grey bar and an orange square). stringZero and stringOne are read nowhere.
 */
#include <jni.h>

static const char WATERMARK_PART_ONE[] = "iVBORw0KGgoAAAANSUhEUgAAAGAAAAAgCAYAAADtwH1UAAAARUlEQVR42u3RMQEAAAzCMKQjHRE79qQSmlSv";
static const char WATERMARK_PART_TWO[] = "xQIAAAQAgAAAEAAAAgBAAAAIAAABACAAAAQAgAAAEAAAAgBAAAAIAADdGwieAWlafj1iAAAAAElFTkSuQmCC";
static const char PRICE_TAG[] = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAL0lEQVR42u3OIQEAAAgDMEIQlsTUgBg3E/Ornb6kEhAQEBAQEBAQEBAQEBAQSAceH2/EiJ4nd5gAAAAASUVORK5CYII=";

JNIEXPORT jstring JNICALL Java_com_soltador_brandee_app_AppManager_stringZeroFromJNI(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_soltador_brandee_app_AppManager_stringOneFromJNI(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_soltador_brandee_app_AppManager_stringTwoFromJNI(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, WATERMARK_PART_ONE);
}

JNIEXPORT jstring JNICALL Java_com_soltador_brandee_app_AppManager_stringTwoContFromJNI(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, WATERMARK_PART_TWO);
}

JNIEXPORT jstring JNICALL Java_com_soltador_brandee_app_AppManager_stringThreeFromJNI(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, PRICE_TAG);
}
