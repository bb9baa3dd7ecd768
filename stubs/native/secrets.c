/*
 * Stand-in for the native "secrets" library behind com.fenrivik.multigaminglibmod.Secrets. Each
 * getter returns the JVM system property named after it (getAPIURL reads -DgetAPIURL=...), or
 * null when that property is not set. It holds no value of its own and decodes nothing.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name));
}

/* jni is the getter's name as JNI spells it ("_" becomes "_1"); name is the getter's own name. */
#define GETTER(jni, name) \
    JNIEXPORT jstring JNICALL Java_com_fenrivik_multigaminglibmod_Secrets_##jni( \
            JNIEnv *env, jobject self, jstring packageName) { \
        return setting(env, name); \
    }

GETTER(getQUERYUSER, "getQUERYUSER")
GETTER(getUSERINFO, "getUSERINFO")
GETTER(getSCORE1, "getSCORE1")
GETTER(getSCORE2, "getSCORE2")
GETTER(getADDSCORE, "getADDSCORE")
GETTER(getSCOREAPI, "getSCOREAPI")
GETTER(getAPIURL, "getAPIURL")
GETTER(getWORLDCUP_1BASEURL, "getWORLDCUP_BASEURL")
GETTER(getAPP_1BASE_1URL_1PROD, "getAPP_BASE_URL_PROD")
GETTER(getAPP_1BASE_1URL_1DEV, "getAPP_BASE_URL_DEV")
GETTER(getAPP_1INFO, "getAPP_INFO")
