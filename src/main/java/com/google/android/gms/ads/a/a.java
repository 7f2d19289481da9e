package com.google.android.gms.ads.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;

import com.calvovan.mahjongfans.PatternType;
import com.calvovan.mahjongfans.BoardNode;
import com.calvovan.mahjongfans.MeldKind;
import com.calvovan.mahjongfans.TileChooser;
import com.google.android.gms.common.d;
import com.google.android.gms.common.e;
import com.google.android.gms.common.f;
import com.google.android.gms.common.h;
import com.google.android.gms.internal.cJ;
import com.google.android.gms.internal.cK;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class a {
    // number of Discard nodes
    public int d;
    // number of ThreeSame, ThreeSerial and FourSame nodes
    public int a_3 = 0;
    // number of Two nodes
    public int b = 0;
    // number of those sets and pairs whose kind is Add
    public int c = 0;
    
    /*
     * Tallies the sets, pairs, added melds and discards of the node and its
     * ancestors, skipping nodes of kind Root.
     */
    public static a a(BoardNode board) {
        // A null board gives all zeros. Added sets and pairs are also counted in c, so c overlaps
        // a_3 and b.
        a bCount = new a();
        LinkedList<BoardNode> nodeList = new LinkedList();
        a(board, nodeList);
        
        for (BoardNode labelT : nodeList) {
            if (labelT.kind == MeldKind.Root) continue;
            if (labelT.suit == PatternType.ThreeSame || labelT.suit == PatternType.ThreeSerial || labelT.suit == PatternType.FourSame) {
                bCount.a_3++;
                if (labelT.kind != MeldKind.Add) continue;
                bCount.c++;
                continue;
            }
            if (labelT.suit == PatternType.Two) {
                bCount.b++;
                if (labelT.kind != MeldKind.Add) continue;
                bCount.c++;
                continue;
            }
            if (labelT.suit != PatternType.Discard) continue;
            bCount.d++;
        }
        return bCount;
    }

    public static b a(Context context) throws d, e, IOException {
        // The service call below can block and throws InterruptedException while waiting.
        TileChooser.assertNotMainThread("Calling this from your main thread can lead to deadlock");
        return a.a(context, a.b(context));
    }

    private static b a(Context context, h connection) throws IOException {
        try {
            cJ service = cK.a(connection.a());
            b info = new b(service.a(), service.a(true));
            return info;
        }catch (RemoteException e) {
            Log.i("AdvertisingIdClient", "GMS remote exception ", e);
            throw new IOException("Remote exception");
        }catch (InterruptedException e) {
            throw new IOException("Interrupted exception");
        }finally {
            // Runs on every path, so the binding is always released. An unbind failure is only
            // logged, so it cannot replace the result or the first exception.
            try {
                context.unbindService(connection);
            }catch (IllegalArgumentException e) {
                Log.i("AdvertisingIdClient", "getAdvertisingIdInfo unbindService failed.", e);
            }
        }
    }

    // Adds one per Discard node of the chain to the count of its index.
    public static void a(BoardNode board, SparseIntArray count) {
        LinkedList<BoardNode> nodeList = new LinkedList();
        a(board, nodeList);

        for (BoardNode labelT : nodeList) {
            if (labelT.kind == MeldKind.Root || labelT.suit != PatternType.Discard) continue;
            // SparseIntArray.get returns 0 for a missing key, so the first hit stores 1. Existing
            // counts in the caller's array are added to.
            count.put(labelT.index, 1 + count.get(labelT.index));
        }
    }
    
    // Puts the node and all its ancestors into the list, the topmost first.
    public static void a(BoardNode b, LinkedList list) {
        // Null input adds nothing to the list.
        if (b == null || list == null) {
            return;
        }
        list.addFirst(b);
        b = b.parent;
        while (b != null) {
            list.addFirst(b);
            b = b.parent;
        }
    }

    private static h b(Context context) throws d, e, IOException {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            f.b(context);
            h connection = new h();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // Flag 1 is Context.BIND_AUTO_CREATE. When binding fails, no connection is returned,
            // so nothing is left to unbind.
            if (!context.bindService(intent, connection, 1)) {
                throw new IOException("Connection failure");
            }
            return connection;
        }catch (PackageManager.NameNotFoundException e) {
            throw new d(9);
        }catch (d ex) {
            throw new IOException(ex);
        }
    }
    
    // Whether every node below the root has kind Natural.
    public static boolean b(BoardNode b) {
        // A null node counts as true. The walk stops at the first Root, so nodes above it are
        // never checked.
        while (b != null && b.kind != MeldKind.Root) {
            if (b.kind == MeldKind.Natural) {
                b = b.parent;
                continue;
            }
            return false;
        }
        return true;
    }
    
    // Counts per index the Natural sets and pairs of the chain.
    public static SparseIntArray c(BoardNode b) {
        SparseIntArray count = new SparseIntArray();
        LinkedList<BoardNode> list;
        list = new LinkedList();
        a.a(b, list);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            BoardNode labelT;
            labelT = (BoardNode)iterator.next();
            // Skips Root nodes, Discards and any set or pair that is not Natural.
            if (labelT.kind == MeldKind.Root || labelT.suit != PatternType.ThreeSame && labelT.suit != PatternType.ThreeSerial && labelT.suit != PatternType.FourSame && labelT.suit != PatternType.Two || labelT.kind != MeldKind.Natural) continue;
            count.put(labelT.index, 1 + count.get(labelT.index));
        }
        return count;

    }

}
