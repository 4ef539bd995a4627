/*
 * Shows a non-cancellable progress dialog with the downloading text while an AsyncTask runs, then
 * hides it after useLoadedInfo. doInBackground sets jsonArray to null, so the base useLoadedInfo
 * logs nothing. context is a public field that must be set before execute, since onPreExecute
 * reads it on the UI thread.
 */
package ir.prinetec.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import ir.prinetec.R;

import org.json.JSONArray;

public class AsyncLoader extends AsyncTask<String, Void, Void> {
	public Context context;
	private ProgressDialog progressDialog;
	JSONArray jsonArray;
	@Override
	protected void onPreExecute() {
		// If the dialog cannot be created or shown, e.g. because context is null, the exception is
		// swallowed and progressDialog becomes null. onPostExecute then skips dismiss.
		try{
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.downloading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			// setCancelable(false) blocks the back key and outside taps, so this listener fires
			// only when the dialog's cancel is called from code; it then cancels the task.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncLoader.this.cancel(true);
				}
			});
		} catch(Exception e){
			progressDialog = null;
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		jsonArray = null;
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		useLoadedInfo();
		if(progressDialog != null)
			progressDialog.dismiss();
	}
	
	protected void useLoadedInfo(){
		if(jsonArray!=null){
			Log.i("shera", String.valueOf(jsonArray.length()));
		}
	}
	
}
