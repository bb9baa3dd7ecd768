// Stand-in for Firebase Auth's com.google.firebase.auth.GetTokenResult: the result of a token
// refresh (the project's code reads nothing from it).
package com.google.firebase.auth;

public class GetTokenResult {

    GetTokenResult() {
    }
}
