package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;

import com.bf.obj.btooth.BToothUtilImpl;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.i.IDisplay;
import com.jalnotia.bftool.plugin.btooth.BToothCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

import java.util.ArrayList;
import java.util.Arrays;

/** The Bluetooth connect screen driven through its pages as a person would. */
@RunWith(RobolectricTestRunner.class)
public class BToothTest {
	private GameHost host = new GameHost();
	private ArrayList<String> seen = new ArrayList<String>();
	private BToothUtilImpl bt;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		host.launchStill();
		bt = new BToothUtilImpl() {
			@Override
			public void myReadMessage(String m) {
				seen.add("read " + m);
			}

			@Override
			public void mySendMessage(String m) {
				seen.add("sent " + m);
			}

			@Override
			public void connectErrorB() {
				seen.add("lost");
			}
		};
		BToothCtrl.btc.init(host.activity, bt.mHandler);
		adapter = BToothCtrl.btc.btm.mBluetoothAdapter;
	}

	@After
	public void tearDown() {
		BToothCtrl.btc.btm.stop();
		host.stop();
	}

	/** A finger down on (x, y) for two frames, then up. */
	private void press(int x, int y) {
		ICanvas.mPoint.clear();
		ICanvas.mPoint.put(0, new Point(x, y));
		bt.keyActionX();
		bt.keyActionX();
		ICanvas.mPoint.clear();
		bt.keyActionX();
		IDisplay.INSTANCE.keyClear();
	}

	private void waitUntil(PlayTest.Cond c) {
		for (int i = 0; i < 100 && !c.ok(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			GameHost.sleep(20);
		}
		assertTrue(c.ok());
	}

	private BluetoothDevice peer() {
		BluetoothDevice d = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(d).setName("Peer");
		return d;
	}

	@Test
	public void aClientEnablesFindsConnectsAndTalks() throws Exception {
		press(390, 400);
		assertEquals(1, bt.btcStatus);
		assertTrue(!bt.isServer());
		bt.runX();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
		shadowOf(adapter).setEnabled(true);
		bt.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(0, bt.runStatus);

		bt.runX();
		assertEquals(1, bt.runStatus);
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
		found.putExtra(BluetoothDevice.EXTRA_DEVICE, peer());
		host.activity.sendBroadcast(found);
		host.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		bt.runX();
		assertEquals(2, bt.clientStatus);
		assertEquals(Arrays.asList("Peer\n00:11:22:33:44:55"), BToothCtrl.btc.btm.mDevicesAL);
		// the device list page shows the found device
		Bitmap page = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		bt.paintX(new Canvas(page), new Paint());
		int drawn = 0;
		for (int y = 45; y < 80; y++) {
			for (int x = 140; x < 340; x++) {
				drawn += Color.alpha(page.getPixel(x, y)) > 0 ? 1 : 0;
			}
		}
		assertTrue(drawn > 50);

		press(60, 770);
		waitUntil(() -> bt.btcStatus == 2);
		assertEquals("Peer", bt.conDevName);
		assertEquals(3, BToothCtrl.btc.btm.getState());

		BluetoothSocket socket = (BluetoothSocket) GameHost.get(
				GameHost.get(BToothCtrl.btc.btm, "mConnectedThread"), "mmSocket");
		assertTrue(bt.sendMessage("hello"));
		byte[] out = new byte[5];
		shadowOf(socket).getOutputStreamSink().read(out);
		assertEquals("hello", new String(out));
		shadowOf(socket).getInputStreamFeeder().write("hi".getBytes());
		waitUntil(() -> seen.contains("read hi"));
		assertTrue(seen.contains("sent hello"));

		// the peer goes away
		shadowOf(socket).getInputStreamFeeder().close();
		waitUntil(() -> seen.contains("lost"));
		assertEquals(0, BToothCtrl.btc.btm.getState());
	}

	@Test
	public void aServerBecomesDiscoverableListensAndAcceptsAClient() throws Exception {
		shadowOf(adapter).setEnabled(true);
		press(90, 400);
		assertTrue(bt.isServer());
		bt.runX();
		bt.runX();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE,
				shadowOf(host.activity).getNextStartedActivity().getAction());
		assertEquals(1, bt.runStatus);
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		bt.runX();
		assertEquals(2, bt.serverStatus);
		bt.runX();
		assertEquals(1, BToothCtrl.btc.btm.getState());

		Object server = GameHost.get(GameHost.get(BToothCtrl.btc.btm, "mAcceptThread"), "mmServerSocket");
		((ShadowBluetoothServerSocket) shadowOf((android.bluetooth.BluetoothServerSocket) server)).deviceConnected(peer());
		waitUntil(() -> bt.btcStatus == 2);
		assertEquals("Peer", bt.conDevName);
	}
}
