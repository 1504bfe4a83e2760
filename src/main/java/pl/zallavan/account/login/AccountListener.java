package pl.zallavan.account.login;

import android.app.Activity;
import android.content.Context;

/**
 * Obserwator logowania i wylogowywania
 * 
 */
public interface AccountListener {
	/**
	 * Wywołane w przypadku uruchomienia procedury logowania, np. sprawdzenie
	 * poświadczeń
	 */
	public void onLoginStarted(Context context);

	/**
	 * Wywołane w przypadku poprawnego zalogowania, np. sygnał z serwera o
	 * zalogowaniu
	 */
	public void onLogin(Activity activity);

	/**
	 * Wywołane w przypadku poprawnego wylogowania, zarówno wymuszone przez
	 * użytkownika, jak i automatyczne podczas uruchamiania
	 * 
	 */
	public void onLogout(Context context);
}
