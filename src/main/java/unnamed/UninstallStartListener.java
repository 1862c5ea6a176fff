package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrotia.lock.settings.HelpUninstallActivity;

public class UninstallStartListener implements View.OnClickListener {
    final HelpUninstallActivity activity;
    public UninstallStartListener(HelpUninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onClick(View v) {
	        // Asks the system to uninstall this app itself through a package: URI built from its
	        // own package name.
	        Uri packageURI = Uri.parse("package:" + this.activity.getApplicationContext().getPackageName());
	        Intent uninstaller = new Intent(Intent.ACTION_DELETE, packageURI);
	        uninstaller.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        this.activity.startActivity(uninstaller);
	    }
}
