/*
 * Builds a one-column list of every server whose type is not 0, loading the repository first if it
 * is empty. The pick goes back to the caller through setResult. The isSubscribed extra, false when
 * absent, decides two things: whether type 2 rows carry a marker, and whether clicking one asks
 * for the subscription instead of returning a server id.
 */
package bbv.avdev.bbvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.ServerRepository;
import state.VpnServer;

import java.util.ArrayList;

/**
 * The server list. A free user picking a subscribers' server is sent to the subscription; any
 * other pick returns the server's id.
 */
public class ServersActivity extends Activity {
    /**
     * The adapter and the click listener both index this list by position, not by server id.
     */
    public final ArrayList<VpnServer> offered = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean subscribed = getIntent().getBooleanExtra("isSubscribed", false);
        if (ServerRepository.serverList.isEmpty()) {
            ServerRepository.load();
        }
        for (VpnServer server : ServerRepository.serverList) {
            if (server.type != 0) {
                offered.add(server);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<VpnServer>(this, android.R.layout.simple_list_item_1, offered) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 gives a TextView row, so the cast holds. Its text is then
                // replaced with two lines, the name and the country.
                TextView row = (TextView) super.getView(position, convertView, parent);
                VpnServer server = offered.get(position);
                // Example: a free user sees New York's country followed by two spaces and the
                // subscribers_only text.
                String marker = !subscribed && server.type == 2 ? "  " + getString(R.string.subscribers_only) : "";
                row.setText(server.name + "\n" + server.country + marker);
                row.setCompoundDrawablesWithIntrinsicBounds(server.flag, 0, 0, 0);
                row.setCompoundDrawablePadding(30);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            VpnServer server = offered.get(position);
            Intent result = new Intent();
            // Both outcomes use the RESULT key, so the caller tells them apart by its value. Only
            // the SERVERS result carries server_id.
            if (!subscribed && server.type == 2) {
                result.putExtra("RESULT", "START-SUBSCRIPTION");
            } else {
                result.putExtra("RESULT", "SERVERS");
                result.putExtra("server_id", server.id);
            }
            setResult(RESULT_OK, result);
            finish();
        });
        setContentView(list);
    }
}
