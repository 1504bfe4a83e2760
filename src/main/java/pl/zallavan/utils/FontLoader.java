/*
 * Lazily loads two typefaces from the app assets and caches them in static fields, so later calls
 * reuse the first successful load. When loading throws, a built-in fallback is returned and not
 * cached, so the next call tries the asset again.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {
    private static Typeface robotoFont;
    private static Typeface robotoRegularFont;
    
    
    public static Typeface getRoboto(Context ctx) {
        if(robotoFont == null)
        {
            try {
                robotoFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto.ttf");
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
        }        
        return robotoFont;
    }
    
    
    public static Typeface getRobotoRegular(Context ctx) {
        if(robotoRegularFont == null)
        {
            try {
                robotoRegularFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/robotoregular.ttf");
            } catch (Exception e) {
                return Typeface.DEFAULT_BOLD;
            }
        }
        
        return robotoRegularFont;
    }
}
