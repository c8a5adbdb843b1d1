/*
 * Opens an email chooser addressed to the address in the square_meter_info_mail resource. It uses
 * ACTION_SENDTO with a mailto URI, so only apps that handle mail links match.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import mobi.ixtevan.squaremeter.R;

class SendEmailClickListener implements View.OnClickListener {
    private final SettingsFragment owner;

    SendEmailClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String to = owner.getString(R.string.square_meter_info_mail);
        Uri uri = Uri.parse("mailto:" + to);
        PackageManager pm = owner.getActivity().getPackageManager();
        Intent send = new Intent(Intent.ACTION_SENDTO);
        send.setData(uri);
        // When no app can handle the intent, nothing starts, which avoids an
        // ActivityNotFoundException.
        if (send.resolveActivity(pm) != null)
            owner.startActivity(Intent.createChooser(send, "Send email"));

    }
}
