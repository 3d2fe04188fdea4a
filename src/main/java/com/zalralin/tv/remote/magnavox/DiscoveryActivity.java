/*
 * Finds Roku TVs by sending one SSDP M-SEARCH from a background thread, reading the LOCATION
 * header of each reply, asking each new TV for its friendly name over HTTP, and listing the
 * results. The worker thread fills a list of its own. The UI thread then swaps that list into the
 * shared devices list and notifies the adapter, so the list the adapter reads changes only on the
 * UI thread. Tapping a row copies the TV's address, its name and the phone's matching local
 * address into the application object, runs serverSetup, and then opens MainActivity.
 */
package com.zalralin.tv.remote.magnavox;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

/**
 * Finds the Roku TVs on the network with SSDP and lists them; a pull-down searches again.
 * Choosing a TV stores it in DataHolder, starts the media server and opens MainActivity.
 */
public class DiscoveryActivity extends AppCompatActivity {
    private static final String TAG = "DiscoveryActivity";
    /** Where the M-SEARCH goes: the SSDP group unless the "SsdpAddress" setting says otherwise. */
    private static final String SSDP_ADDRESS = "239.255.255.250:1900";
    /**
     * Timeout for each wait on the socket, in milliseconds. The search ends at the first 2-second
     * gap with no reply, so with no TV it takes about 2 seconds, and steady replies extend it.
     */
    private static final int SEARCH_MILLIS = 2000;

    /**
     * The application object, cast from getApplication(); choose() hands the picked TV to it.
     */
    private DataHolder DataHolderAdmob;
    private SwipeRefreshLayout swipeLayout;
    private TextView errorText, textViewIP;
    /**
     * The rows DeviceAdapter shows, each a map with the keys ip, name and phone; it is replaced
     * only on the UI thread.
     */
    private final ArrayList<HashMap<String, String>> devices = new ArrayList<>();
    private RecyclerView.Adapter<DeviceAdapter.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        DataHolderAdmob = (DataHolder) getApplication();
        errorText = findViewById(R.id.error_text);
        textViewIP = findViewById(R.id.textView_IP);

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceAdapter();
        mRecyclerView.setAdapter(mAdapter);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this::search);
        // Turns the spinner on for the first search, which is started directly because
        // setRefreshing(true) does not call the refresh listener.
        swipeLayout.setRefreshing(true);
        search();
    }

    /** Searches on a background thread, then shows what answered. */
    private void search() {
        final String[] target = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("SsdpAddress", SSDP_ADDRESS).split(":");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HashMap<String, String>> found = new ArrayList<>();
                // Stays "unknown" if the host lookup or the route probe fails before an address is
                // found.
                String phoneIp = "unknown";
                try {
                    InetAddress group = InetAddress.getByName(target[0]);
                    phoneIp = localAddressTowards(group);
                    // findTvs adds its list only when it returns, so an IOException thrown inside
                    // it leaves found empty.
                    found.addAll(findTvs(group, Integer.parseInt(target[1])));
                } catch (IOException e) {
                    Log.d(TAG, e.toString());
                }
                // Copied into a final local because the inner Runnable can capture only
                // effectively final variables.
                final String phone = phoneIp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textViewIP.setText("This phone: " + phone);
                        // Clearing and then adding replaces the whole list, so a repeat search
                        // drops TVs that no longer answer.
                        devices.clear();
                        devices.addAll(found);
                        mAdapter.notifyDataSetChanged();
                        // The error text shows whenever this search produced no TV, whether none
                        // answered or the search failed.
                        errorText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                        swipeLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    /** Sends one M-SEARCH for roku:ecp and collects each TV that answers with its LOCATION. */
    private ArrayList<HashMap<String, String>> findTvs(InetAddress group, int port) throws IOException {
        ArrayList<HashMap<String, String>> found = new ArrayList<>();
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + group.getHostAddress() + ":" + port
                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: roku:ecp\r\n\r\n").getBytes("US-ASCII");
        // The socket is bound to a free local port; replies come back to it because the M-SEARCH
        // was sent from it.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(SEARCH_MILLIS);
            socket.send(new DatagramPacket(search, search.length, group, port));
            // The buffer is shared by every reply, and receive cuts any reply longer than 2048
            // bytes; only reply.getLength() bytes are decoded.
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    // The normal exit: the first wait with no reply ends the search and returns
                    // every TV kept so far.
                    return found;
                }
                for (String line : new String(buffer, 0, reply.getLength(), "US-ASCII").split("\r\n")) {
                    if (line.toUpperCase(Locale.ROOT).startsWith("LOCATION:")) {
                        // An exception from addTv, such as a malformed LOCATION URL, leaves
                        // findTvs, so that search reports no TVs at all.
                        addTv(found, line.substring("LOCATION:".length()).trim());
                    }
                }
            }
        }
    }

    /** Adds the TV at location once, named as its device-info says. */
    private void addTv(ArrayList<HashMap<String, String>> found, String location) throws IOException {
        // Only the host is compared, so a TV that answers several times is listed once.
        String ip = new URL(location).getHost();
        for (HashMap<String, String> device : found) {
            if (device.get("ip").equals(ip)) {
                return;
            }
        }
        HashMap<String, String> device = new HashMap<>();
        device.put("ip", ip);
        // The address serves as the name until device-info gives a non-empty one.
        device.put("name", ip);
        try {
            String name = XPathFactory.newInstance().newXPath().evaluate("//friendly-device-name",
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(location + "query/device-info"));
            if (!name.isEmpty()) {
                device.put("name", name);
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // Kept per TV because the phone's address depends on the route to that TV; choose() passes
        // it to DataHolder.
        device.put("phone", localAddressTowards(InetAddress.getByName(ip)));
        found.add(device);
    }

    /** This phone's address on the way to target, which is the one target can reach. */
    private static String localAddressTowards(InetAddress target) throws IOException {
        try (DatagramSocket probe = new DatagramSocket()) {
            probe.connect(target, 1900);
            return probe.getLocalAddress().getHostAddress();
        }
    }

    /**
     * Both addresses are stored before serverSetup, which DataHolderTest shows admits only the
     * chosen TV's address, and before MainActivity opens.
     */
    private void choose(HashMap<String, String> device) {
        DataHolderAdmob.setRokuIp(device.get("ip"));
        DataHolderAdmob.setRokuName(device.get("name"));
        DataHolderAdmob.setAndroidIp(device.get("phone"));
        DataHolderAdmob.serverSetup();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Reads the outer devices list directly, so search must call notifyDataSetChanged after each
     * replacement.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView name, ip;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.textView);
                ip = itemView.findViewById(R.id.textView3);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the row's current index into devices.
                choose(devices.get(getAdapterPosition()));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.name.setText(devices.get(position).get("name"));
            holder.ip.setText(devices.get(position).get("ip"));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
