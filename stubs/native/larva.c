/*
 * Stand-in for the native game library libLarva: NativeHelper.callNativeCommand logs each command
 * that it gets (cmd, arg1, arg2, text) to the Android log under the tag "LarvaNative", and returns 0.
 * It drives no game.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_belvitro_Larva_NativeHelper_callNativeCommand(
		JNIEnv *env, jclass clazz, jint cmd, jint arg1, jint arg2, jstring text) {
	char head[96];
	snprintf(head, sizeof head, "callNativeCommand cmd=%d arg1=%d arg2=%d text=", cmd, arg1, arg2);
	jstring line = (*env)->NewStringUTF(env, head);
	if (text != NULL) {
		jclass string = (*env)->FindClass(env, "java/lang/String");
		jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
		line = (jstring) (*env)->CallObjectMethod(env, line, concat, text);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "LarvaNative"), line);
	return 0;
}
