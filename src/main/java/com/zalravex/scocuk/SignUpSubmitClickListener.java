/*
 * Validates the sign-up form and starts the matching server task. Existing users go through
 * submitUpdate, which checks the password against the stored session password before starting
 * UpdateUserTask. New users go through submitSignUp, which needs agreement and matching passwords
 * before starting CreateUserTask. Both share the same phone and password rules and collect every
 * failed rule into one newline-separated message, and the keyboard is hidden on every path.
 */
package com.zalravex.scocuk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SignUpSubmitClickListener implements View.OnClickListener {

	final Dialog_SignUp dialog;
	
	SignUpSubmitClickListener(Dialog_SignUp dialog) {
		this.dialog = dialog;
	}

	protected void submitUpdate() {
		if(!this.dialog.passwordField.getText().toString().equals("") &&
		   !this.dialog.phoneField.getText().toString().equals("") &&
		   this.dialog.operatorName.length() > 0) {
			String error = "";
			String phone = this.dialog.phoneField.getText().toString();
			String password = this.dialog.passwordField.getText().toString();
			// "5000000000" passes, while "500000000" has nine characters and fails; the digit
			// check runs only when the length and first digit are right.
			if(phone.length() != 10 || !phone.startsWith("5")) {
				error += (error.length() == 0 ? "" : "\n") + "Telefon numaranız 10 karakterden oluşmalı ve 5 ile başlamalı.";
			} else {
				try {
					// Long.parseLong rejects any non-digit, so "50a0000000" gets the digits-only
					// message.
					Long.parseLong(phone);
				} catch(Exception e) {
					error += (error.length() == 0 ? "" : "\n") + "Telefon numaranız sadece rakamlardan oluşmalı.";	
				}
			}
			if(password.length() < 6) {
				error += (error.length() == 0 ? "" : "\n") + "Şifreniz en az 6 karakterden oluşmalı.";	
			}
			// A nine-digit phone and a four-character password give two messages on separate
			// lines.
			if(error.length() > 0) {
				this.dialog.statusText.setText(error);
			} else if(this.dialog.passwordField.getText().toString().equals(UserSession.password)) {
	            new UpdateUserTask(this.dialog).execute(this.dialog.phoneField.getText().toString());
			} else {
				this.dialog.statusText.setText(R.string.signup_update_wrong_password);
			}
		} else {
			this.dialog.statusText.setText(R.string.AlanlarBos);
		}
		InputMethodManager imm = (InputMethodManager) this.dialog.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.dialog.passwordField.getWindowToken(), 0);
	}
	
	protected void submitSignUp() {
		boolean passwordEmpty = this.dialog.passwordField.getText().toString().equals("");
		boolean repeatEmpty = this.dialog.passwordRepeatField.getText().toString().equals("");
		
		boolean complete = !passwordEmpty & !repeatEmpty;
		
    	boolean agreed = this.dialog.agreeCheckBox.isChecked();
		complete = agreed & complete;
        
    	boolean phoneEmpty = this.dialog.phoneField.getText().toString().equals("");
		complete = complete & !phoneEmpty;
		
		// Goes on only when both passwords, the phone, the agreement tick and an operator are all
		// present; any gap shows the empty-fields message.
		if((this.dialog.operatorName.length() > 0) & complete) {
			String error = "";
			String phone = this.dialog.phoneField.getText().toString();
			String password = this.dialog.passwordField.getText().toString();
			if(phone.length() != 10 || !phone.startsWith("5")) {
				error += (error.length() == 0 ? "" : "\n") + "Telefon numaranız 10 karakterden oluşmalı ve 5 ile başlamalı.";
			} else {
				try {
					Long.parseLong(phone);
				} catch(Exception e) {
					error += (error.length() == 0 ? "" : "\n") + "Telefon numaranız sadece rakamlardan oluşmalı.";	
				}
			}
			if(password.length() < 6) {
				error += (error.length() == 0 ? "" : "\n") + "Şifreniz en az 6 karakterden oluşmalı.";	
			}
			if(error.length() > 0) {
				this.dialog.statusText.setText(error);
			} else if(this.dialog.passwordField.getText().toString().equals(this.dialog.passwordRepeatField.getText().toString())) {
	            // CreateUserTask gets, in order, the fixed bundle identifier, operator, phone,
	            // password and device ID.
	            new CreateUserTask(this.dialog).execute("SamsungKids",
	            										this.dialog.operatorName,
	            										this.dialog.phoneField.getText().toString(),
	            										this.dialog.passwordField.getText().toString(),
	            										String.valueOf(AppState.getSession().deviceId));
			} else {
				this.dialog.statusText.setText(R.string.sifretekrar);
			}
		} else {
			this.dialog.statusText.setText(R.string.AlanlarBos);
		}
		
		InputMethodManager imm = (InputMethodManager) this.dialog.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.dialog.passwordField.getWindowToken(), 0);
	}
	
	@Override
	public void onClick(View v) {
		// Clears the previous message so only this attempt's outcome is shown.
		this.dialog.statusText.setText("");
		if(this.dialog.isExistingUser) {
			submitUpdate();
		} else {
			submitSignUp();
		}
	}
}
