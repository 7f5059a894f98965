/*
 * Runs app startup before the web container opens. It initializes the Core application, picks the
 * phone or tablet index page, may prompt to uninstall one launcher package, and then loads
 * endpoints through EndpointManager. When endpoints load, it checks the storage and phone-state
 * permissions and finally starts WebViewActivity in a cleared task. When endpoints fail, it shows
 * a retry dialog. Permission answers come back through onRequestPermissionsResult: a storage
 * denial or any phone-state answer restarts the app through its package launch intent.
 */
package com.elnefen.uiContainer.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.elnefen.R;
import com.elnefen.appComponents.util.DeviceInfo;
import com.elnefen.appComponents.util.endpoints.EndpointManager;
import com.elnefen.core.Core;
import com.elnefen.logging.Logger;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

public class SplashActivity extends Activity {
	/**
	 * Request codes that route permission answers to the matching branch of
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 34;
	public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 35;

	/**
	 * Package whose presence makes onCreate show an uninstall prompt before startup continues.
	 */
	private static final String TMOBILE_LAUNCHER_PACKAGE = "com.elnefen.supermemocomlauncher";
	private static final int REQ_CODE_DELETE_LAUNCHER_TMOBILE = 22;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not checked, so startup continues whether the uninstall went ahead,
		// failed or was cancelled.
		if (requestCode == REQ_CODE_DELETE_LAUNCHER_TMOBILE) {
			initApp();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.started();

		// Any ClassCastException in this block, including one from casting getApplication() to
		// Core, stops startup and shows the reboot dialog instead.
		try {
			((Core) getApplication()).initApp();

			// Set before either branch below, so both the uninstall path and the direct path see
			// the chosen page.
			setIndexAddress();

			if (checkIfPackageExist(TMOBILE_LAUNCHER_PACKAGE)) {
				deleteAppLauncher(TMOBILE_LAUNCHER_PACKAGE);
			} else {
				initApp();
			}
		} catch (ClassCastException e) {
			new ClassCastExceptionHandler(this);
		}

		Logger.completed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					restartApp();
				} else {
					checkPhoneStatePermission();
				}
				break;
			case PERMISSION_REQUEST_READ_PHONE_STATE:
				restartApp();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private void requestStoragePermission(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
	}

	private boolean checkIfPackageExist(String packageName) {
		try
		{
			// getPackageInfo throws when the package is not installed; any exception is read as
			// the package being absent.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private void setIndexAddress() {
		if(DeviceInfo.isTabletDevice(this)) {
			Core.setIndexAdress("www/bin/index-tablet-android.html");
		} else {
			Core.setIndexAdress("www/bin/index-phone-android.html");
		}
	}

	private void checkPermissions() {
		// Runtime permission checks only exist from API 23 (M); below that, startup goes straight
		// on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				try {
					// Runs on the main thread, because it is reached through runOnUiThread, and
					// blocks it for two seconds before the explanation dialog.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The activity may have started finishing during the wait; in that case no dialog
				// is shown.
				if(!isFinishing()) {
					showMessageOKCancel(getString(R.string.perm_explain), (dialog, which) -> requestStoragePermission(dialog, which));
				}
			} else {
				startMainActivity();
			}
		} else {
			startMainActivity();
		}
	}

	/**
	 * When the permission is already granted or the API level is below M, no request is made and
	 * the main activity is opened directly.
	 */
	private void checkPhoneStatePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				// The answer arrives under PERMISSION_REQUEST_READ_PHONE_STATE, which restarts the
				// app whatever the user chose.
				ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_PHONE_STATE },
						PERMISSION_REQUEST_READ_PHONE_STATE);
			} else {
				startMainActivity();
			}
		} else {
			startMainActivity();
		}
	}

	/**
	 * Not cancellable, so the OK button, which requests storage permission, is the only way to
	 * leave this dialog.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setCancelable(false)
				.create()
				.show();
	}

	private void startMainActivity() {
		Intent i = new Intent(this, WebViewActivity.class);
		// CLEAR_TASK with NEW_TASK empties the current task, so Back from the web container cannot
		// return to this splash.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void restartApp() {
		Context ctx = getBaseContext();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());

		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// The splash is finished first, and the app's own launch intent is then started with
		// CLEAR_TOP.
		finish();

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void deleteAppLauncher(String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(Uri.parse("package:" + packageName));
			// EXTRA_RETURN_RESULT asks the uninstaller to report back, so onActivityResult
			// receives REQ_CODE_DELETE_LAUNCHER_TMOBILE.
			intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			startActivityForResult(intent, REQ_CODE_DELETE_LAUNCHER_TMOBILE);
		} catch (Exception e) {
			// If the delete intent cannot be started, startup continues without the uninstall.
			initApp();
		}
	}

	public void showNoInternetConnectionDialog() {
		// OK retries endpoint loading; Cancel or dismissing with Back closes every activity in
		// this task's affinity.
		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setPositiveButton(R.string.ok, (dialog, which) -> retryInitApp(dialog, which))
				.setNegativeButton(R.string.cancel, (dialog, which) -> exitApp(dialog, which))
				.setOnCancelListener(dialog -> onNoInternetCancelled(dialog))
				.setMessage(getString(R.string.no_network))
				.show();
	}

	private void retryInitApp(DialogInterface dialog, int which) {
		initApp();
	}

	private void exitApp(DialogInterface dialog, int which) {
		finishAffinity();
	}

	private void onNoInternetCancelled(DialogInterface dialog) {
		finishAffinity();
	}

	private void initApp() {
		// Called from onCreate, after the uninstall prompt, and from the retry button; each call
		// builds a new EndpointManager.
		final EndpointManager endpointManager = new EndpointManager(SplashActivity.this);

		endpointManager.initEndpoints(new EndpointManager.Callback() {
			@Override
			public void onSuccess() {
				// runOnUiThread makes the follow-up run on the main thread, whichever thread
				// delivers the callback.
				runOnUiThread(() -> {
					checkPermissionsAfterInit();
				});
			}

			@Override
			public void onError() {
				runOnUiThread(() -> {
					showNoInternetDialog();
				});
			}

			private void showNoInternetDialog() {
				if (!isFinishing()) {
					showNoInternetConnectionDialog();
				}
			}

			private void checkPermissionsAfterInit() {
				SplashActivity.this.checkPermissions();
			}
		});
	}


}
