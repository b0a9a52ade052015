/*
 * Collects the incoming and outgoing mail server settings for an account whose email and password
 * arrive through the launching Intent. onCreate reads those extras, derives a domain from the
 * email, builds five ServerParam entries (IMAP address, IMAP port, SMTP address, SMTP port,
 * security flag) and copies them into the form views. The two security switches and the IMAP
 * selector rewrite the port and address fields from the shared incoming and outgoing
 * ConnectionSecurity fields. The title-bar action validates the form and passes the values to
 * EmailLoginProcessor; a separate manual path builds an Account with fixed "mail." hosts and opens
 * the account-type screen.
 */
package com.melletix.k9.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.R;
import com.melletix.k9.account.AccountCreator;
import com.melletix.k9.helper.EmailHelper;
import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;
import com.zendarel.uem.amberio.UEMAgent;

import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

public class ServerParamSetActivity extends Activity implements TextWatcher,
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Set to false here and not read or written by any method in this class.
	 */
	private boolean mCheckedIncoming = false;

	private EditText mEmailView;
	private EditText mPasswordView;
	private CheckBox mShowPasswordCheckBox;

	private String accountEmail, accountPassword;

	/**
	 * Account being edited.
	 */
	private Account mAccount;

	private Provider mProvider;

	private ImageView mBackIv;
	private TextView mTitleBarRightTv;

	private TextView mDefImapTv, mPop3Tv;

	private TextView mIncomingAdsTv, mIncomingPortTv, mOutcomingAdsTv,
			mOutcomingPortTv;
	private EditText mIncomingAdsEt, mIncomingPortEt, mOutcomingAdsEt,
			mOutcomingPortEt;
	private Switch mIncomingSecurityTypeSwitch, mOutcomingSecurityTypeSwitch;

	/**
	 * Index constants into serverParams; they match the order in which initServerParamData adds
	 * entries, so changing that order breaks every lookup that uses them.
	 */
	private int SERVER_INCOMING_ADDRESS_TYPE = 0;
	private int SERVER_INCOMING_PORT_TYPE = 1;
	private int SERVER_OUTCOMING_ADDRESS_TYPE = 2;
	private int SERVER_OUTCOMING_PORT_TYPE = 3;
	private int SERVER_SECURITY_TYPE = 4;

	/**
	 * Holds exactly five entries once initServerParamData has run; initServerParamViewForData and
	 * the IMAP click handler call get(0..4) on it and would throw on a shorter list.
	 */
	private List<ServerParam> serverParams = new ArrayList<ServerParamSetActivity.ServerParam>();

	/**
	 * Starts this screen with no extras, so initIntentData reads null for both email and password
	 * and the domain falls back to MAIL_COM.
	 */
	public static void actionNewAccount(Context context) {
		context.startActivity(new Intent(context, ServerParamSetActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_params_layout);

		initTitleBarView();

		// The email and password views must be found before initIntentData, which writes the
		// Intent values into them.
		mEmailView = (EditText) findViewById(R.id.server_param_account_email);
		mPasswordView = (EditText) findViewById(R.id.server_param_aaccount_password);
		initIntentData();

		mShowPasswordCheckBox = (CheckBox) findViewById(R.id.server_param_show_password);
		// Must run after initIntentData, because it derives the domain from accountEmail, and
		// before initServerParamView, which reads the list it fills.
		initServerParamData();
		initServerParamView();

	}

	private void initIntentData() {
		Intent intent = getIntent();
		// Either extra may be missing, giving null; the domain lookup in initServerParamData then
		// relies on the null check there.
		accountEmail = intent.getStringExtra("intent_email_account_key");
		accountPassword = intent.getStringExtra("intent_email_password_key");
		mEmailView.setText(accountEmail);
		mPasswordView.setText(accountPassword);
		// The address is fixed for this screen; only the password and server fields stay editable.
		mEmailView.setEnabled(false);
	}

	private void initTitleBarView() {
		mBackIv = (ImageView) findViewById(R.id.server_params_back_iv);
		mTitleBarRightTv = (TextView) findViewById(R.id.server_params_titlebar_right_tv);

		mBackIv.setOnClickListener(this);
		mTitleBarRightTv.setOnClickListener(this);
	}

	private void initServerParamView() {
		mDefImapTv = (TextView) findViewById(R.id.imap_default_type_tv);
		mPop3Tv = (TextView) findViewById(R.id.pop3_type_tv);

		mDefImapTv.setBackgroundColor(Color.BLACK);
		mDefImapTv.setTextColor(Color.WHITE);
		mPop3Tv.setBackgroundColor(Color.BLACK);
		mPop3Tv.setTextColor(Color.RED);

		mIncomingAdsTv = (TextView) findViewById(R.id.server_address_incoming_tv);
		mIncomingPortTv = (TextView) findViewById(R.id.server_port_incoming_tv);
		mOutcomingAdsTv = (TextView) findViewById(R.id.server_address_outcoming_tv);
		mOutcomingPortTv = (TextView) findViewById(R.id.server_port_outcoming_tv);

		mIncomingSecurityTypeSwitch = (Switch) findViewById(R.id.server_security_type_incoming_switch);
		mIncomingAdsEt = (EditText) findViewById(R.id.server_address_incoming_et);
		mIncomingPortEt = (EditText) findViewById(R.id.server_port_incoming_et);
		mOutcomingAdsEt = (EditText) findViewById(R.id.server_address_outcoming_et);
		mOutcomingPortEt = (EditText) findViewById(R.id.server_port_outcoming_et);
		mOutcomingSecurityTypeSwitch = (Switch) findViewById(R.id.server_security_type_outcoming_switch);

		mDefImapTv.setOnClickListener(this);
		mPop3Tv.setOnClickListener(this);

		// Red text marks the selected protocol, so IMAP starts selected, matching
		// incomingProtocolType set to IMAP in initServerParamData; this replaces the colours set
		// just above.
		mDefImapTv.setBackgroundColor(Color.BLACK);
		mPop3Tv.setBackgroundColor(Color.BLACK);
		mDefImapTv.setTextColor(Color.RED);
		mPop3Tv.setTextColor(Color.WHITE);

		initServerParamViewForData(serverParams);
		// The switch listeners are attached only after the fields are filled, so setting the
		// initial values does not trigger a port rewrite.
		initSecurityTypeSwitchListener();
	}

	private void initSecurityTypeSwitchListener() {
		mIncomingSecurityTypeSwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						UEMAgent.onCheckedChanged(this, buttonView, isChecked);
						// Checked maps to SSL_TLS_REQUIRED and unchecked to NONE; the choice is
						// stored in the field that onClick later passes to EmailLoginProcessor.
						mIncomingConnectionSecurity = getConnectionSercurity(isChecked);
						int defaultPort = AccountCreator.getDefaultPort(
								mIncomingConnectionSecurity, ServerSettings.Type.IMAP);
						// Replaces whatever port the user typed with the default for the new
						// security; only the EditText changes, and the serverParams entry keeps
						// its earlier value.
						mIncomingPortEt.setText("" + defaultPort);
					}
				});

		mOutcomingSecurityTypeSwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						UEMAgent.onCheckedChanged(this, buttonView, isChecked);
						// Same scheme as the incoming switch, but with the SMTP defaults and the
						// outgoing security field.
						mOutcomingConnectionSecurity = getConnectionSercurity(isChecked);
						int defaultPort = AccountCreator.getDefaultPort(
								mOutcomingConnectionSecurity, ServerSettings.Type.SMTP);
						mOutcomingPortEt.setText("" + defaultPort);
					}
				});

	}

	private void initServerParamViewForData(List<ServerParam> data) {
		setServerParamView(mIncomingAdsTv, mIncomingAdsEt,
				data.get(SERVER_INCOMING_ADDRESS_TYPE));

		setServerParamView(mIncomingPortTv, mIncomingPortEt,
				data.get(SERVER_INCOMING_PORT_TYPE));

		setServerParamView(mOutcomingAdsTv, mOutcomingAdsEt,
				data.get(SERVER_OUTCOMING_ADDRESS_TYPE));

		setServerParamView(mOutcomingPortTv, mOutcomingPortEt,
				data.get(SERVER_OUTCOMING_PORT_TYPE));

		// Both switches share the single security entry; its value is the string "true", so
		// parseBoolean returns true and both switches start enabled.
		mIncomingSecurityTypeSwitch
				.setEnabled(Boolean.parseBoolean(data.get(SERVER_SECURITY_TYPE).getParamValue()));

		mOutcomingSecurityTypeSwitch
				.setEnabled(Boolean.parseBoolean(data.get(SERVER_SECURITY_TYPE).getParamValue()));

	}

	private void setServerParamView(TextView tv, EditText et,
			ServerParam serverParam) {
		tv.setText(serverParam.getParamTitle());
		et.setText(serverParam.getParamValue());
	}

	/**
	 * Builds the list that the form is first filled from; the port entries use the security
	 * fields, which still hold their initial NONE here.
	 */
	private void initServerParamData() {
		incomingProtocolType = IMAP;
		String domainFromEmailAddress = EmailHelper
				.getDomainFromEmailAddress(accountEmail);
		// A missing or blank domain falls back to MAIL_COM, so the address fields are never built
		// from a null domain, for example "imap.mail.com" and "smtp.mail.com".
		if (domainFromEmailAddress == null
				|| domainFromEmailAddress.toString().trim().length() == 0) {
			domain = MAIL_COM;
		} else {
			domain = domainFromEmailAddress;
		}

		ServerParam imapAddressParam = new ServerParam();
		imapAddressParam.setParamTitle("IMAP服务器地址：");
		imapAddressParam.setParamValue(getIncomingAddress());
		ServerParam imapPortParam = new ServerParam();
		imapPortParam.setParamTitle("IMAP服务器端口：");
		imapPortParam.setParamValue("" + AccountCreator.getDefaultPort(mIncomingConnectionSecurity,
                ServerSettings.Type.IMAP));
		
		ServerParam smtpAddressParam = new ServerParam();
		smtpAddressParam.setParamTitle("SMTP服务器地址：");
		smtpAddressParam.setParamValue(getOutcomingAddress());
		ServerParam smtpPortParam = new ServerParam();
		smtpPortParam.setParamTitle("SMTP服务器端口：");
		smtpPortParam.setParamValue("" + AccountCreator.getDefaultPort(mOutcomingConnectionSecurity,
                ServerSettings.Type.SMTP));
		ServerParam securityParam = new ServerParam();
		securityParam.setParamTitle("安全类型：");
		securityParam.setParamValue("true");

		// The add order fixes the indices used by the SERVER_*_TYPE constants.
		serverParams.add(imapAddressParam);
		serverParams.add(imapPortParam);
		serverParams.add(smtpAddressParam);
		serverParams.add(smtpPortParam);
		serverParams.add(securityParam);

	}

	/**
	 * Each view listener is attached here, called from onPostCreate, so the setText calls made
	 * during onCreate run before any watcher or focus listener exists.
	 */
	private void initializeViewListeners() {
		mEmailView.addTextChangedListener(this);
		mEmailView.setOnFocusChangeListener(emailOnFocusChangeListener);

		mPasswordView.addTextChangedListener(this);

		mShowPasswordCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						UEMAgent.onCheckedChanged(this, compoundButton, isChecked);
						showPassword(isChecked);
					}
				});
	}

	/**
	 * Called at the end of either {@code onCreate()} or
	 * {@code onRestoreInstanceState()}.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		initializeViewListeners();
	}

	/**
	 * Implements {@link TextWatcher#afterTextChanged(Editable)}.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Implements {@link TextWatcher#beforeTextChanged(CharSequence, int, int, int)}
	 * .
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing
	}

	/**
	 * Implements {@link TextWatcher#onTextChanged(CharSequence, int, int, int)}
	 * .
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do nothing
	}

	/**
	 * Hides the password field and its checkbox when checked and shows them when unchecked; no
	 * view in this class is shown registering the activity itself as a check listener.
	 */
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean checked) {
		UEMAgent.onCheckedChanged(this, compoundButton, checked);
		updateViewVisibility(checked);
	}

	private void updateViewVisibility(boolean checked) {
		if (checked) {
			mPasswordView.setVisibility(View.GONE);
			mShowPasswordCheckBox.setVisibility(View.GONE);
		} else {
			mPasswordView.setVisibility(View.VISIBLE);
			mShowPasswordCheckBox.setVisibility(View.VISIBLE);
		}
	}

	private void showPassword(boolean show) {
		// Replacing the input type can move the caret, so its position is recorded first and
		// restored afterwards.
		final int cursorPosition = mPasswordView.getSelectionStart();

		if (show) {
			mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		mPasswordView.setSelection(cursorPosition);
	}

	/**
	 * Try to get the name of whatever Account is configured as the default
	 * email account.
	 * 
	 * @return The default account name, or an empty string.
	 */
	private String getOwnerName() {
		// Any exception from the preferences lookup is logged and swallowed, and a null name
		// becomes "", so callers always get a non-null string.
		String name = null;
		try {
			name = getDefaultAccountName();
		} catch (Exception e) {
			Log.e("MailHelper", "Could not get default account name", e);
		}
		if (name == null) {
			name = "";
		}
		return name;
	}

	private String getDefaultAccountName() {
		// Returns null when no default account exists, which getOwnerName turns into an empty
		// string.
		Account account = Preferences.getPreferences(this).getDefaultAccount();
		return account != null ? account.getName() : null;
	}

	/**
	 * Attempt to create the basic Account object and go to the account setup
	 * screen
	 */
	private void onManualSetup() {

		String email = mEmailView.getText().toString();
		String[] emailParts = splitEmail(email);
		// The full email address, not the part before "@", is used as the login name for both
		// servers.
		String user = email;
		// splitEmail always returns two elements, so index 1 exists; for an address without "@" it
		// is "", giving the host "mail.".
		String domain = emailParts[1];
		AuthType authType = AuthType.PLAIN;
		String password = mPasswordView.getText().toString();
		// An account created on an earlier call is reused, so repeated calls do not create more
		// than one new account.
		if (mAccount == null) {
			mAccount = Preferences.getPreferences(this).newAccount();
		}
		mAccount.setName(getOwnerName());
		mAccount.setEmail(email);

		ServerSettings incomingServerSettings = new ServerSettings(
				ServerSettings.Type.IMAP,
				"mail." + domain,
				-1, // -1 = default-port
				ConnectionSecurity.SSL_TLS_REQUIRED, authType, user, password,
				null);

		ServerSettings outgoingServerSettings = new ServerSettings(
				ServerSettings.Type.SMTP,
				"mail." + domain,
				-1, // -1 = default-port
				ConnectionSecurity.SSL_TLS_REQUIRED, authType, email, password,
				null);

		// Each settings object is turned into a URI string, which is the form the Account stores.
		String storeUri = RemoteStore.createStoreUri(incomingServerSettings);
		String transportUri = Transport
				.createTransportUri(outgoingServerSettings);

		mAccount.setStoreUri(storeUri);
		mAccount.setTransportUri(transportUri);

		setupFolderNames(domain);
		// The account is handed to the account-type screen and this activity finishes, so Back
		// does not return here.
		AccountSetupAccountType.actionSelectAccountType(this, mAccount, false);
		finish();
	}

	/**
	 * Sets the special folder names from string resources; only the spam name depends on the
	 * domain.
	 */
	private void setupFolderNames(String domain) {

		mAccount.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
		mAccount.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
		mAccount.setSentFolderName(getString(R.string.special_mailbox_name_sent));
		mAccount.setArchiveFolderName(getString(R.string.special_mailbox_name_archive));

		// Yahoo! has a special folder for Spam, called "Bulk Mail".
		if (domain.endsWith(".yahoo.com")) {
			// The match needs a dot before "yahoo.com", so "mail.yahoo.com" gets "Bulk Mail" while
			// a bare "yahoo.com" gets the default spam name.
			mAccount.setSpamFolderName("Bulk Mail");
		} else {
			mAccount.setSpamFolderName(getString(R.string.special_mailbox_name_spam));
		}
	}

	/**
	 * Implements OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// Each click is passed to UEMAgent before the view id is checked.
		UEMAgent.onClick(v);
		int id = v.getId();
		if (id == R.id.manual_setup) {
			onManualSetup();

		} else if (id == R.id.imap_default_type_tv) {
			mDefImapTv.setBackgroundColor(Color.BLACK);
			mPop3Tv.setBackgroundColor(Color.BLACK);
			mDefImapTv.setTextColor(Color.RED);
			mPop3Tv.setTextColor(Color.WHITE);
			// Changes only the protocol prefix; the next lines rebuild the incoming address and
			// port from it and from the current incoming security, overwriting any edits in those
			// fields.
			incomingProtocolType = IMAP;
			
			serverParams.get(SERVER_INCOMING_ADDRESS_TYPE).setParamTitle(
					"IMAP服务器地址");
			serverParams.get(SERVER_INCOMING_ADDRESS_TYPE).setParamValue(
					getIncomingAddress());
			setServerParamView(mIncomingAdsTv, mIncomingAdsEt,
					serverParams.get(SERVER_INCOMING_ADDRESS_TYPE));

			serverParams.get(SERVER_INCOMING_PORT_TYPE).setParamTitle(
					"IMAP服务器端口");
			// The default IMAP port for the current incoming security is set.
			serverParams.get(SERVER_INCOMING_PORT_TYPE).setParamValue("" + AccountCreator.getDefaultPort(
					mIncomingConnectionSecurity, ServerSettings.Type.IMAP));
			setServerParamView(mIncomingPortTv, mIncomingPortEt,
					serverParams.get(SERVER_INCOMING_PORT_TYPE));

		} else if (id == R.id.pop3_type_tv) {
			// Selecting POP3 does nothing
		} else if (id == R.id.server_params_back_iv) {
			finish();

		} else if (id == R.id.server_params_titlebar_right_tv) {
			// Only the email and port strings are trimmed for the emptiness checks; the password
			// is checked after trimming but passed on untrimmed.
			String email = mEmailView.getText().toString().trim();
			String password = mPasswordView.getText().toString();

			String incomingAdress = mIncomingAdsEt.getText().toString().trim();
			String incomingPortStr = mIncomingPortEt.getText().toString()
					.trim();

			String outcomingAdress = mOutcomingAdsEt.getText().toString()
					.trim();
			String outcomingPortStr = mOutcomingPortEt.getText().toString()
					.trim();

			// The checks run in form order and stop at the first empty field, so only one toast is
			// shown per tap.
			if (email.length() == 0) {
				Toast.makeText(this, "账户不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (password.trim().length() == 0) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (incomingAdress.length() == 0) {
				Toast.makeText(this, "收件服务器地址不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (incomingPortStr.length() == 0) {
				Toast.makeText(this, "收件服务器端口号不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (outcomingAdress.length() == 0) {
				Toast.makeText(this, "发件服务器地址不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (outcomingPortStr.length() == 0) {
				Toast.makeText(this, "发件服务器端口号不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			int incomingPort;
			int outcomingPort;

			// Both ports are parsed in one try, so a non-numeric value in either field gives the
			// same toast, for example "99a" or "".
			try {
				incomingPort = Integer.parseInt(incomingPortStr);
				outcomingPort = Integer.parseInt(outcomingPortStr);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "端口号只能为数字", Toast.LENGTH_SHORT).show();
				return;
			}

			// The security values come from the activity fields set by the switches, not from the
			// serverParams entry.
			EmailLoginProcessor emailLoginProcessor = new EmailLoginProcessor(
					this,
					email,
					password,
					incomingAdress,
					incomingPort,
					outcomingAdress, 
					outcomingPort, 
					mIncomingConnectionSecurity,
					mOutcomingConnectionSecurity);
			emailLoginProcessor.setupAccount();
		}
	}

	private String[] splitEmail(String email) {
		String user = "";
		String domain = "";
		String[] userDomain = email.split("@");
		if (userDomain.length > 0) {
			user = userDomain[0];
		}
		if (userDomain.length > 1) {
			domain = userDomain[1];
		}
		return new String[] { user, domain };
	}

	private OnFocusChangeListener emailOnFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			// Reacts only to the view whose id is account_email; the email view found in onCreate
			// uses server_param_account_email.
			if (id == R.id.account_email) {
				if (!hasFocus) {
					String emaliAddress = mEmailView.getText().toString()
							.trim();
					// Writes the shared domain field, so later IMAP clicks also build addresses
					// from this value.
					domain = EmailHelper
							.getDomainFromEmailAddress(emaliAddress);
					if (domain == null
							|| domain.toString().trim().length() == 0) {
						domain = MAIL_COM;
					}
					// Rewrites both address fields from the new domain and the current protocol
					// prefix, replacing any address typed there.
					mIncomingAdsEt.setText(getIncomingAddress());
					mOutcomingAdsEt.setText(getOutcomingAddress());

				}
			}
		}
	};

	/**
	 * Holds the protocol prefix of the incoming host, IMAP once initServerParamData has run;
	 * getIncomingAddress reads it.
	 */
	private String incomingProtocolType;
	/**
	 * Set by initServerParamData and by the email focus listener; never null after the fallback to
	 * MAIL_COM.
	 */
	private String domain;
	private static final String IMAP = "imap";
	private static final String POP3 = "pop";
	private static final String SMTP = "smtp";
	private static final String MAIL_COM = "mail.com";
	
	/**
	 * Joins the protocol prefix and domain, for example "imap" and "example.com" give
	 * "imap.example.com".
	 */
	private String getIncomingAddress(){
		return incomingProtocolType+"."+domain;
	}
	/**
	 * Always uses the "smtp" prefix, for example "smtp.example.com".
	 */
	private String getOutcomingAddress(){
		return SMTP+"."+domain;
	}
	
	
	/**
	 * Both start as NONE, so the first ports shown are the defaults for an unsecured connection
	 * until a switch is toggled.
	 */
	private ConnectionSecurity mIncomingConnectionSecurity = ConnectionSecurity.NONE;
	private ConnectionSecurity mOutcomingConnectionSecurity = ConnectionSecurity.NONE;
	private ConnectionSecurity getConnectionSercurity(boolean isChecked){
		ConnectionSecurity connectionSecurity = ConnectionSecurity.NONE;
		if(isChecked){
			connectionSecurity = ConnectionSecurity.SSL_TLS_REQUIRED;
		}else{
			connectionSecurity = ConnectionSecurity.NONE;
		}
		return connectionSecurity;
	}
	
	/**
	 * Pairs a label with a text value for one form row; the value is a string even for ports and
	 * the security flag, which callers parse.
	 */
	class ServerParam {
		private String paramTitle;
		private String paramValue;

		public String getParamValue() {
			return paramValue;
		}

		public void setParamValue(String paramValue) {
			this.paramValue = paramValue;
		}

		public String getParamTitle() {
			return paramTitle;
		}

		public void setParamTitle(String paramTitle) {
			this.paramTitle = paramTitle;
		}

	}
}
