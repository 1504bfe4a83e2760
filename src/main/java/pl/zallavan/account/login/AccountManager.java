/*
 * Keeps the app's login state in static fields and SharedPreferences, and passes login-state
 * changes to registered AccountListener objects. restoreSession reads the saved credentials and
 * provider, tells listeners that login started, and hands a CredentialsLoginTask to
 * ProgressLoginTask. That task later reports the outcome through notifyListeners or
 * notifyLoggedOut. The in-memory session string from setSessionCredentials, together with the
 * stored provider, decides isLoggedIn. encryptWithRsa turns a credential string into Base64 RSA
 * ciphertext under a public key picked by ServerSettings.environmentIndex. The listener list and
 * the flags are static, so every caller shares them.
 */
package pl.zallavan.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import pl.zallavan.config.ServerSettings;

public class AccountManager {
    private static final String TAG = (AccountManager.class.getSimpleName());
    /**
     * Created lazily by addListener or removeListener; while it is still null, notifyListeners
     * does nothing, and loggingIn is not updated either.
     */
    private static ArrayList<AccountListener> listeners;
    private static String sessionCredentials;
    /**
     * Becomes true when STATE_LOGIN_STARTED is dispatched and false on STATE_LOGGED_IN or
     * STATE_LOGGED_OUT; it changes only inside notifyListeners, and only once the listener list
     * exists.
     */
    public static boolean loggingIn = false;

    /**
     * Adds a listener only once; a listener already present (by equals) is not added again, and
     * false is returned.
     */
    public static boolean addListener(AccountListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AccountListener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            return true;
        }
        return false;
    }

    /**
     * Dispatch goes through LogoutNotifier on the activity's UI thread, so the login tasks can
     * call this from background threads.
     */
    public static void notifyLoggedOut(Activity activity) {
        activity.runOnUiThread(new LogoutNotifier(activity));
    }

    /**
     * Maps a LoginState constant to the matching callback and calls it on each listener in
     * registration order; any other stateId is ignored. It runs on the caller's thread, so
     * background work wraps it in runOnUiThread, as LoginSuccessNotifier and LogoutNotifier do.
     */
    public static void notifyListeners(Activity activity, int stateId) {
        if (listeners != null) {
            if (stateId == LoginState.STATE_LOGIN_STARTED) {
                loggingIn = true;
                for (AccountListener aListener : listeners) {
                    aListener.onLoginStarted(activity);
                }
            } else if (stateId == LoginState.STATE_LOGGED_IN) {
                loggingIn = false;
                for (AccountListener aListener : listeners) {
                    aListener.onLogin(activity);
                }
            } else if (stateId == LoginState.STATE_LOGGED_OUT) {
                loggingIn = false;
                for (AccountListener aListener : listeners) {
                    aListener.onLogout(activity);
                }
            }
        }
    }

    /**
     * Returns true only if the listener was present; the empty list created here just lets the
     * remove run without a null check.
     */
    public static boolean removeListener(AccountListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AccountListener>();
        }
        return listeners.remove(listener);
    }

    /**
     * Returns true when a background login was started, not when it succeeded; the result arrives
     * later through the listeners.
     */
    public static boolean restoreSession(Activity activity) {
        boolean restored = true;
        String credentials = getCredentials(activity);
        LoginProvider provider = getProvider(activity);
        // Restores only when no session is held in memory, credentials were saved and the saved
        // provider is not NONE; otherwise listeners hear logged out and false is returned.
        if (sessionCredentials == null && credentials != null && provider != LoginProvider.NONE) {
            // Listeners get STATE_LOGIN_STARTED synchronously, before the task runs, and this also
            // sets loggingIn.
            notifyListeners(activity, LoginState.STATE_LOGIN_STARTED);
            ProgressLoginTask task = new ProgressLoginTask(activity,
                    new CredentialsLoginTask(activity, credentials, provider), false, 0);
            task.execute(null, null, null);
        } else {
            notifyLoggedOut(activity);
            restored = false;
        }
        return restored;
    }

    /**
     * Needs both the in-memory session and a saved provider; until setSessionCredentials is
     * called, this returns false even when credentials are saved.
     */
    public static boolean isLoggedIn(Context context) {
        return (sessionCredentials != null) && (getProvider(context) != LoginProvider.NONE);
    }

    /**
     * Czy użytkownik zalogowany przez Facebooka
     */
    public static boolean isFacebookLogin(Context context) {
        return getProvider(context) == LoginProvider.FACEBOOK;
    }

    /**
     * Czy użytkownik zalogowany przez Google+
     */
    public static boolean isGooglePlusLogin(Context context) {
        return getProvider(context) == LoginProvider.GOOGLEPLUS;
    }

    public static byte[] encryptWithRsa(String credentials) {
        try {
            byte[] key;
            // the public key depends on the configured server environment
            if (ServerSettings.environmentIndex == 0) {
                key = Base64
                        .decode(
                                "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAqw8x/KPt6hV5wvqjaRs+upMRVdvO9mmjAOadtBUmqunwi/7MEdr0w33IUtN8DaS5cfBFsoaMOnB56RDDPcJ0KSgLNfwQJFPBpHaS5OvVJrM3EAXEhX1EZ7tNO8zIBj8dT1S4DGyWj4XDTEyJriiRygxB8kY6CGmDHhFxhcf5cc2wAuYHXX6aoQQyMbUo1UckIzWjE+tH7Md4+KgB9SmhSO37EhgZHJ98lK4+wVGYJzhaWC0MHbeQJ1BcBm3rYYn9x0b6Au14GWh7NN6dh+GaOYix3Dg8PSfgb2rFfll2PoRAm39mKeo5dxHwKQQHinN+SXiA1mFxEYpbsDwLIov8vE4ZLjDItt3U/ZT3+tjX/aNYRqZnqZ1arfOs8z+te7MGaHdcflcuvplMqBjUqIWagfV+0BqzI0YmeKM5TkcpFT6MVNJGjlimsVM1Q8ZWRqRXWncE8tvZPd1jdQQK8SrYKhF879JVqtAs2jzteRGVfCH0Vmkn9psVGMWFSaDrWUkWRyMS83shI4Gx4Wi8rW0ktUWCnZIvjJtSKzLjYUNC1uXumdwP66MGpU2rJ8uYFJbsQil4rPNiBjSxTlwc0m8nD+uPTK33PMoVUwzHdgM9vyWK1A+cXn5G0A+lSATyBUj/UH00a5IL5XZRyUD1MKjzvgA4dhecdj+F2nCnMPFOIsMCAwEAAQ==",
                                Base64.DEFAULT);
            } else {
                key = Base64
                        .decode(
                                "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAxovr8iiLUApcc/aZV0gt+gL8aZIvglcvsLImB/mWGVZa/NOyl2Vc7CmKgTwGFcRlADMsIYjaIPohXdRoW1Sfv94R3GS0yX96umw63dDYC1wJNNZudto5gX7IrjU+nOS7DR/Q35DQekJcfEhdOmhgeLvU+LN48H5WCBAHDMi3bup8nYUZKEkPNekp3FkKQVtrVeEadOBbEjGq7agIEDg3MR5gohiWnbNUbYtvXic9Cshz2DTTWPZqjfHwVcQD68cKAyoAXVpxD0IhTDhOCHhHah1H/o4r+bovv9Cei/yRpP6I5GmSJwiJtOzpISLqw4whFWoN6oqyfQ5B9ZFRC5SawcILJPDAdQxyOmbUe4o+Hjj40Dwxen3pSMwbOTUvKYm2/KP1xqdRRR0OE3WhhxxjUfk8jt6MGaUlHOMYvhMYIbGCBg4AmcdHLLsHqETbZuTntO4Za7a93+VIaJ94+Tk63Ci7qVRj8AfPJv1qIo4Y3SdzpZKCedBNQs6xPYkF6oEdaaORFas5PA+GhA79UPL7hi6J7A2O2DFNbCzQ0Ky3O1HYWgUES64ZTUBBQjU62xcK+VQcKYKKhGgT7Inqt5I3ukeDfmkW+YEBSXVTrucAoB5BbHqXq45cOIM/0NDXuzbee6DNi9Gu8W4EOQztnAMGbCHNftnZSzNMHhwNFr27NBMCAwEAAQ==",
                                Base64.DEFAULT);
            }
            // X509EncodedKeySpec takes the DER SubjectPublicKeyInfo form, so the Base64-decoded
            // bytes go straight into it.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            KeyFactory keyFactory;
            keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            // PKCS#1 v1.5 padding in a single block: the UTF-8 bytes of credentials must fit in
            // the modulus length minus 11 bytes, or doFinal throws and the method returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(credentials.getBytes("UTF-8"));

            // Base64.DEFAULT wraps its output with line breaks, so the returned bytes contain
            // newline characters.
            byte[] encryptedB64 = Base64.encode(encrypted, Base64.DEFAULT);
            return encryptedB64;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setSessionCredentials(String credentials) {
        if (credentials == null) {
            sessionCredentials = null;
        } else {
            sessionCredentials = credentials;
        }
    }

    public static void clearSessionCredentials() {
        sessionCredentials = null;
    }

    public static String getSessionCredentials() {
        return sessionCredentials;
    }

    /**
     * The provider goes under its own key, loginLoggedBy, apart from the loggedBy key used with
     * credentials, so the email's provider and the session's provider are tracked separately;
     * commit writes synchronously.
     */
    public static void saveEmail(Context context, String email, LoginProvider provider) {
        SharedPreferences preferences = context.getSharedPreferences("accountData",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("accountEmail", email).putInt("loginLoggedBy", provider.ordinal()).commit();
    }

    public static LoginProvider getEmailProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("accountData", Context.MODE_PRIVATE);
        // Providers are stored as ordinals, so enum order matters: FACEBOOK is saved as 3 and read
        // back as values()[3]. Reordering LoginProvider changes what old saves mean, and an
        // ordinal past the array throws ArrayIndexOutOfBoundsException. A missing key yields NONE.
        return LoginProvider.values()[prefs.getInt("loginLoggedBy", LoginProvider.NONE.ordinal())];
    }

    public static String getEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("accountData", Context.MODE_PRIVATE);
        return prefs.getString("accountEmail", null);
    }

    /**
     * Credentials and the provider ordinal are written in one synchronous commit, so
     * getCredentials and getProvider stay paired.
     */
    public static void saveCredentials(Context context, String credentials, LoginProvider provider) {
        SharedPreferences preferences = context.getSharedPreferences("accountData",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("accountCredentials", credentials).putInt("loggedBy", provider.ordinal())
                .commit();
    }

    public static String getCredentials(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("accountData", Context.MODE_PRIVATE);
        return prefs.getString("accountCredentials", null);
    }

    /**
     * Uses the same ordinal decoding as getEmailProvider but reads the loggedBy key;
     * restoreSession, isLoggedIn and the Facebook and Google+ checks all depend on it.
     */
    public static LoginProvider getProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("accountData", Context.MODE_PRIVATE);
        return LoginProvider.values()[prefs.getInt("loggedBy", LoginProvider.NONE.ordinal())]; // domyslnie
                                                                                              // nikt
    }
}
