/*
 * Sends the loaded typeface to onFontRetrieved, which subclasses implement; onFontLoaded is final,
 * so that route cannot be overridden.
 */
package fonts;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Told when a requested font has loaded.
 */
public abstract class FontCallback extends ResourcesCompat.FontCallback {
    public final void onFontLoaded(Typeface typeface) {
        onFontRetrieved(typeface);
    }
}
