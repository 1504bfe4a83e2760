/*
 * Maps a LoginProvider to the matching login task, each built with the activity, the config from
 * MainMenuActivity.getConfig and the token.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.LoginProvider;

public class LoginTaskFactory {
    private final static String TAG = LoginTaskFactory.class.getSimpleName();

    public static LoginExecutor createLoginTask(Activity activity, byte[] token, LoginProvider type) {
        // Stays null for any provider without a case, so callers must check for null. A null type
        // throws NullPointerException at the switch.
        LoginExecutor result = null;
        switch (type){
            case ZALLAVAN: {
                result = new ZallavanLoginTask(activity, MainMenuActivity.getConfig(activity), token); break;
            }
            case ALLEGRO: {
                result = new AllegroLoginTask(activity, MainMenuActivity.getConfig(activity), token); break;
            }
            case FACEBOOK: {
                result = new FacebookLoginTask(activity, MainMenuActivity.getConfig(activity), token); break;
            }
            case GOOGLEPLUS: {
                result = new GooglePlusLoginTask(activity, MainMenuActivity.getConfig(activity), token); break;
            }
            default:{
                // unsupported login type
                break;
            }
        }
        return result;
    }
}
