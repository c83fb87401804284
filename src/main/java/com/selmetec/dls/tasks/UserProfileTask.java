/*
 * Refreshes the current session's Profile from the server, looking the user up by the profile's
 * address value, and copies many user fields plus two logo paths from the klijent object onto it.
 * Nothing is returned; the profile is updated in place.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Profile;
import com.selmetec.dls.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserProfileTask extends ContextAsyncTask<Void, Void, Void> {

	private static final String TAG = UserProfileTask.class.getSimpleName();

	@Override
	protected Void doInBackground(Void... params) {
		Profile profile = getUserSession().getCurrentSession().getProfile();

		// Without a session profile there is nothing to look up or fill, so no request is made.
		if (profile == null) {
			return null;
		}

		// The id parameter is the literal 1 here rather than getUserId(), and true is sent as a
		// second parameter.
		String url = getBaseUrl()
				+ "?data[method]=KorisnikServis.getKorisnikByUID&data[licence][]=&data[licence][]="
				+ getLicence() + "&data[id][]=1" + "&data[params][]="
				+ profile.address + "&data[params][]=true";

		String json = fetch(url);

		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject result = jsonObject.getJSONObject("result");

				if (result != null) {

					JSONObject user = result.getJSONObject("korisnik");

					profile.avatarUrl = JsonHelper.getString(user, "Slika");
					profile.city = JsonHelper.getString(user, "NazivGrupe");
					profile.zip = JsonHelper.getString(user, "NazivPodGrupe");
					profile.country = JsonHelper.getString(user,"NazivNivoPristupa");
					profile.level = JsonHelper.getInt(user, "IDGrupa");

					profile.nickname = JsonHelper.getString(user, "DatumUpisa");
					profile.website = JsonHelper.getString(user, "ImeRoditelja");
					profile.bio = JsonHelper.getString(user, "MaticniBroj");
					profile.language= JsonHelper.getString(user, "DatumRodjenja");
					profile.timezone= JsonHelper.getString(user, "MestoRodjenja");
					profile.fax= JsonHelper.getString(user, "Drzavljanstvo");
					profile.mobile= JsonHelper.getString(user, "AdresaStalnogBoravka");
					profile.department= JsonHelper.getString(user, "PostBrStalnogBoravka");
					profile.position= JsonHelper.getString(user, "MestoStalnogBoravka");
					profile.company= JsonHelper.getString(user, "PAKStalnogBoravka");
					profile.region= JsonHelper.getString(user, "MultimedijaSaNeta");
					// Each of these three flags is true only when the stored number is exactly 1.
					profile.verified= (JsonHelper.getInt(user, "MailONovimPorukama") ==1 ? true:false);
					profile.active= (JsonHelper.getInt(user, "PrimiPorukeObavestenja") ==1 ? true:false);
					profile.premium= (JsonHelper.getInt(user, "PrikaziCitat")==1 ? true:false);
					profile.firstName= JsonHelper.getString(user, "KucniTelefon");
					profile.lastName= JsonHelper.getString(user, "MobilniTelefon");
					profile.age= JsonHelper.getInt(user, "IDTipStudiranja");
					profile.guid=JsonHelper.getString(user, "UIDTipStudiranja");
					// getString on klijent throws JSONException if Logo or LogoDark is missing,
					// which the catch logs after all user fields above have already been set.
					profile.pinCode = result.getJSONObject("klijent").getString("Logo");
					profile.pinHint = result.getJSONObject("klijent").getString("LogoDark");
					// A value ending in "/" carries no file name, so there is no logo
					if(profile.pinCode.endsWith("/"))
						profile.pinCode=null;
					if(profile.pinHint.endsWith("/"))
						profile.pinHint=null;
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground: ", e);
			}
		}


		return null;
	}
}
