/* The SDK's native library "zeus": the one native method that Java calls, ZeusCore.init. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_zeus_core_impl_ZeusCore_init(JNIEnv *env, jclass clazz, jobject context) {
    jmethodID setInit = (*env)->GetStaticMethodID(env, clazz, "setInit", "()V");
    if (setInit == NULL) {
        return JNI_FALSE;
    }
    (*env)->CallStaticVoidMethod(env, clazz, setInit);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}
