/*
 * Shows two radio buttons, checks the one that matches the stored protocol, and saves udp or tcp
 * under the protocol key whenever the selection changes. Any stored value other than udp checks
 * TCP.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import state.AppState;

/** The protocol setting, UDP or TCP, read back by AppState.getProtocol. */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        RadioButton udp = new RadioButton(this);
        udp.setId(R.id.protocol_udp);
        udp.setText(R.string.udp);
        RadioButton tcp = new RadioButton(this);
        tcp.setId(R.id.protocol_tcp);
        tcp.setText(R.string.tcp);
        group.addView(udp);
        group.addView(tcp);
        // check runs before the listener is attached, so showing the saved choice writes nothing
        // back.
        group.check(AppState.getProtocol(this).equals("udp") ? R.id.protocol_udp : R.id.protocol_tcp);
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> getSharedPreferences(AppState.PREFS_NAME, MODE_PRIVATE).edit()
                .putString("protocol", checkedId == R.id.protocol_udp ? "udp" : "tcp").apply());
        setContentView(group);
    }
}
