/*
 * Stand-in for the native licence library "ndkfoo" (the maker's licence code, which can't be had).
 * It keeps the licence check in force: nIsRegistered always answers 0 (not registered), Register
 * always answers "" (activation refused), and getInstKey hands the raw device key back unchanged.
 * The build compiles it with gcc into target/native/libndkfoo.so for the test JVM.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_telvevan_total_NxMobSecActivity_nIsRegistered(
		JNIEnv *env, jobject self, jstring path, jint day, jint month, jint year)
{
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_telvevan_total_CRegister_getInstKey(
		JNIEnv *env, jobject self, jstring rawDeviceKey, jint type)
{
	return rawDeviceKey;
}

JNIEXPORT jstring JNICALL Java_com_telvevan_total_CRegisterPost_Register(
		JNIEnv *env, jobject self, jstring productKey, jstring installKey, jstring activationKey,
		jstring deviceId, jint regType)
{
	return (*env)->NewStringUTF(env, "");
}
