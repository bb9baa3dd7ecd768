// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: holds the signed-in user of
// this process. signInUser is the stand-in's own sign-in call (used by the FirebaseUI stand-in's
// sign-in screen, the tests and the start); signOut clears the user. Listeners hear of every change.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new ArrayList<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the user with this name and email; the uid is made from the email. */
    public FirebaseUser signInUser(String name, String email) {
        // The uid is the email's hash in hex, so emails with equal hashes share a uid; the SDK's
        // uids come from its backend instead.
        currentUser = new FirebaseUser("uid-" + Integer.toHexString(email.hashCode()), name, email, null);
        notifyListeners();
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    /** The listener hears the current state at once (posted to the main thread), then every change. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            post(listener);
        }
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
