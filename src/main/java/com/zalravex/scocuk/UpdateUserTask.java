/*
 * Updates the signed-in user's phone number and operator. The background step sends UpdateUser
 * with the session's user id and reads result and resulttext from the reply. On the UI thread, a
 * result of 1 refreshes UserSession, rewrites the stored user, starts AddDeviceTask3 and shows a
 * toast; any other value shows resulttext in the dialog.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zalravex.scocuk.network.XmlFetcher;

class UpdateUserTask extends AsyncTask<String, Void, Integer> {
	
	/**
	 * Both stay null when the reply has no item, and the last item wins when there are several.
	 */
	private String result,resultText;
	final Dialog_SignUp owner;

	UpdateUserTask(Dialog_SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	protected Integer doInBackground(String... values) {
    	return updateUser(values);
	}
	
	private Integer updateUser(String... values) {
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("id", "UpdateUser");
		hashMap.put("UserID", String.valueOf(UserSession.userId));
		// values[0] is the new phone number; the operator comes from the dialog, not from values.
		hashMap.put("TelefonNo", values[0]);
		hashMap.put("Operator", owner.operatorName);
		
		Document doc = XmlFetcher.fetchDocument(hashMap);
	    NodeList nl = doc.getElementsByTagName("item");
        
	    for (int s = 0; s < nl.getLength(); s++) {
	        Element element = (Element) nl.item(s);
	        NodeList fstNmElmntLst = element.getElementsByTagName("result");
	        Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
	        NodeList fstNm = fstNmElmnt.getChildNodes();
	        if (fstNm.item(0) != null)
	        	result = fstNm.item(0).getNodeValue().toString();

	        fstNmElmntLst = element.getElementsByTagName("resulttext");
	        fstNmElmnt = (Element) fstNmElmntLst.item(0);
	        fstNm = fstNmElmnt.getChildNodes();
	        if (fstNm.item(0) != null)
	        	resultText = fstNm.item(0).getNodeValue().toString();
	    }

		// The return value is always 1 and handleResult ignores it; success is decided by result.
		return 1;
	}
	
	@Override
	protected void onPreExecute() {
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.statusText.setText("");
		super.onPreExecute();
    }

	@Override
    protected void onPostExecute(Integer id) {
		handleResult(id);
	}

	private void handleResult(Integer id) {
		
        try {
		    // The bar is hidden first so it goes away even when result is null and the equals
		    // below throws into the catch.
		    owner.progressBar.setVisibility(View.GONE);

			if (result.equals("1")) {
				// Must run before the two assignments below, since it compares the dialog's
				// operator and phone with the values still held in UserSession.
				owner.isSubmitting = (!UserSession.operatorName.equals(owner.operatorName) || !UserSession.phone.equals(owner.phoneField.getText().toString()));
				
				UserSession.operatorName = owner.operatorName;
				UserSession.phone = owner.phoneField.getText().toString();

				// Row 0 is deleted and inserted again, so the local store keeps one user record
				// carrying the new operator.
				owner.database.deleteUser(0L);
				owner.database.insertUser(0L, String.valueOf(UserSession.userId), UserSession.email, UserSession.password, UserSession.name, UserSession.surname, UserSession.loggedIn, UserSession.operatorName);

				new AddDeviceTask3(owner).execute("");
				
				Toast.makeText(owner.activity, owner.getString(R.string.signup_update_success), Toast.LENGTH_LONG).show();
        	} else {
        		owner.statusText.setText(resultText);
				((InputMethodManager)owner.getSystemService(Dialog_SignUp.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.passwordField.getWindowToken(), 0);
        	}
        }
        catch (Exception e) {
				Log.d("mua", this.getClass().toString() + " onPostExecute error : " + e.toString());
        }
         
        super.onPostExecute(id);
	}		
	
}
