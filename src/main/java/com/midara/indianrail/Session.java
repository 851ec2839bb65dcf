/*
 * Persists user profile fields, a verified flag, favorites, planned items and a landing page in
 * the app's default SharedPreferences, one key per value. Each setter opens an editor and calls
 * commit, so the write is finished before it returns and a getter called right after sees the new
 * value. Getters fall back to an empty string, or false for the verified flag, when nothing has
 * been stored. Every Session built from any Context of the app reads and writes the same file, so
 * separate instances share state.
 */
package com.midara.indianrail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

public class Session {

    /**
     * Default preferences file for the package, shared by every Session instance.
     */
    private SharedPreferences prefs;

    public Session(Context cntx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
    }

    public void setUsername(String Username) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", Username);
        // commit writes synchronously on the calling thread, unlike apply, which returns before
        // the disk write.
        editor.commit();
    }

    public String getUsername() {
        return prefs.getString("username", "");// "" is the default value.
    }

    public void setPassword(String Password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", Password);
        editor.commit();
    }

    public String getPassword() {
        return prefs.getString("password", "");// "" is the default value.
    }

    public void setName(String Name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", Name);
        editor.commit();
    }

    public String getName() {
        return prefs.getString("name", "");// "" is the default
    }

    public void setEMail(String EMail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eMail", EMail);
        editor.commit();
    }

    public String getEMail() {
        return prefs.getString("eMail", "");// "" is the default
    }

    public void setPhone(String Phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phone", Phone);
        editor.commit();
    }

    public String getPhone() {
        return prefs.getString("phone", "");// "" is the default
    }

    public void setIsVerified(boolean IsVerified) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isVerified", IsVerified);
        editor.commit();
    }

    public boolean getIsVerified() {
        return prefs.getBoolean("isVerified", false);
    }

    public void setFavorites(String Favorites) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("favorites", Favorites);
        editor.commit();
    }

    public String getFavorites() {
        return prefs.getString("favorites", "");// "" is the default value.
    }

    public void setPlanned(String Planned) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("planned", Planned);
        editor.commit();
    }

    public String getPlanned() {
        return prefs.getString("planned", "");// "" is the default
    }

    public void setLandingPage(String LandingPage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("landingPage", LandingPage);
        editor.commit();
    }

    public String getLandingPage() {
        return prefs.getString("landingPage", "");
    }

    /**
     * Favorites is read as a comma-separated list of tokens shaped stRepID<id>endRepID, and the
     * whole token must match. Example: with stored favorites stRepID4endRepID,stRepID17endRepID,
     * id 17 matches but id 1 does not, since contains compares whole strings.
     */
    public boolean isRecipeFavorite(String recipeID) {
        String[] favoritesArray = prefs.getString("favorites", "").split(",");
        return Arrays.asList(favoritesArray).contains(
                "stRepID" + recipeID + "endRepID");
    }
}
