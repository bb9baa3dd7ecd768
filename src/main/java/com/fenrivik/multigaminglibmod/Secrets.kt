/*
 * Exposes lookups answered by native code in the library that the companion loads: each method
 * takes a package name and returns a nullable string, and no state is kept on the Kotlin side.
 */
package com.fenrivik.multigaminglibmod

class Secrets {
    /**
     * Every external method here is bound by JNI to a native function in the loaded library; the
     * String? return type means callers must handle a null result.
     */
    external fun getADDUSER(packageName:String): String?
    external fun getQUERYUSER(packageName:String): String?
    external fun getUSERINFO(packageName:String): String?
    external fun getQUIZ(packageName:String): String?
    external fun getGETUSERINFO(packageName:String): String?
    external fun getPROFILEDELETEREQUEST(packageName:String): String?
    external fun getSCORE1(packageName:String): String?
    external fun getSCORE2(packageName:String): String?

    external fun getACTIVITYLOG(packageName:String): String?

    external fun getADDSCORE(packageName:String): String?

    external fun getADDREDEEM(packageName:String): String?

    external fun getOFFERWALLS(packageName:String): String?

    external fun getBUYSMSAPI(packageName:String): String?
    external fun getSENDSMS(packageName:String): String?
    external fun getSCOREAPI(packageName:String): String?
    external fun getREDEEM(packageName:String): String?
    external fun getSMSHISTORYAPI(packageName:String): String?

    external fun getAPPDETAILS(packageName:String): String?

    external fun getAPIKEYSUGAR(packageName:String): String?
    external fun getAPIURL(packageName:String): String?
    external fun getDEVBASEURL(packageName:String): String?

    external fun getADDOFFER(packageName:String): String?

    external fun getWORLDCUP_BASEURL(packageName:String): String?
    external fun getAPP_BASE_URL_PROD(packageName:String): String?
    external fun getAPP_BASE_URL_DEV(packageName:String): String?
    external fun getAPP_INFO(packageName:String): String?



    companion object {
        // Runs when the class is initialized, so the library is loaded before any instance method
        // can be called.
        init {
            // The library is found by its platform-mapped name; if it is missing, loading throws
            // UnsatisfiedLinkError.
            System.loadLibrary("secrets")
        }
    }
}
