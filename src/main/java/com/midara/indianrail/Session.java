package com.midara.indianrail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

public class Session {

    private SharedPreferences prefs;

    public Session(Context cntx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
    }

    public void setUsername(String Username) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", Username);
        editor.commit();
    }

    public String getUsername() {
        String Username = prefs.getString("username", "");// "" is the default
        // value.
        return Username;
    }

    public void setPassword(String Password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", Password);
        editor.commit();
    }

    public String getPassword() {
        String Password = prefs.getString("password", "");// "" is the default
        // value.
        return Password;
    }

    public void setName(String Name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", Name);
        editor.commit();
    }

    public String getName() {
        String Name = prefs.getString("name", "");// "" is the default
        return Name;
    }

    public void setEMail(String EMail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eMail", EMail);
        editor.commit();
    }

    public String getEMail() {
        String EMail = prefs.getString("eMail", "");// "" is the default
        return EMail;
    }

    public void setPhone(String Phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phone", Phone);
        editor.commit();
    }

    public String getPhone() {
        String Phone = prefs.getString("phone", "");// "" is the default
        return Phone;
    }

    public void setIsVerified(boolean IsVerified) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isVerified", IsVerified);
        editor.commit();
    }

    public boolean getIsVerified() {
        boolean IsVerified = prefs.getBoolean("isVerified", false);
        return IsVerified;
    }

    public void setFavorites(String Favorites) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("favorites", Favorites);
        editor.commit();
    }

    public String getFavorites() {
        String Favorites = prefs.getString("favorites", "");// "" is the default
        // value.
        return Favorites;
    }

    public void setPlanned(String Planned) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("planned", Planned);
        editor.commit();
    }

    public String getPlanned() {
        String Planned = prefs.getString("planned", "");// "" is the default
        return Planned;
    }

    public void setLandingPage(String LandingPage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("landingPage", LandingPage);
        editor.commit();
    }

    public String getLandingPage() {
        String LandingPage = prefs.getString("landingPage", "");
        return LandingPage;
    }

    public boolean isRecipeFavorite(String recipeID) {
        String[] favoritesArray = prefs.getString("favorites", "").split(",");
        return Arrays.asList(favoritesArray).contains(
                "stRepID" + recipeID + "endRepID");
    }
}
