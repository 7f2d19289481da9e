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
    public int discards;
    // number of ThreeSame, ThreeSerial and FourSame nodes
    public int sets = 0;
    // number of Two nodes
    public int pairs = 0;
    // number of those sets and pairs whose kind is Add
    public int added = 0;
    
    /*
     * Tallies the sets, pairs, added melds and discards of the node and its
     * ancestors, skipping nodes of kind Root.
     */
    public static a tally(BoardNode board) {
        // A null board gives all zeros. Added sets and pairs are also counted in added, so added
        // overlaps sets and pairs.
        a tally = new a();
        LinkedList<BoardNode> nodeList = new LinkedList();
        collectChain(board, nodeList);
        
        for (BoardNode node : nodeList) {
            if (node.kind == MeldKind.Root) continue;
            if (node.suit == PatternType.ThreeSame || node.suit == PatternType.ThreeSerial || node.suit == PatternType.FourSame) {
                tally.sets++;
                if (node.kind != MeldKind.Add) continue;
                tally.added++;
                continue;
            }
            if (node.suit == PatternType.Two) {
                tally.pairs++;
                if (node.kind != MeldKind.Add) continue;
                tally.added++;
                continue;
            }
            if (node.suit != PatternType.Discard) continue;
            tally.discards++;
        }
        return tally;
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
    public static void countDiscards(BoardNode board, SparseIntArray count) {
        LinkedList<BoardNode> nodeList = new LinkedList();
        collectChain(board, nodeList);

        for (BoardNode node : nodeList) {
            if (node.kind == MeldKind.Root || node.suit != PatternType.Discard) continue;
            // SparseIntArray.get returns 0 for a missing key, so the first hit stores 1. Existing
            // counts in the caller's array are added to.
            count.put(node.index, 1 + count.get(node.index));
        }
    }
    
    // Puts the node and all its ancestors into the list, the topmost first.
    public static void collectChain(BoardNode b, LinkedList list) {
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
            // When binding fails, no connection is returned, so nothing is left to unbind.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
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
    public static boolean isAllNatural(BoardNode b) {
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
    public static SparseIntArray countNaturalMelds(BoardNode b) {
        SparseIntArray count = new SparseIntArray();
        LinkedList<BoardNode> list;
        list = new LinkedList();
        a.collectChain(b, list);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            BoardNode node;
            node = (BoardNode)iterator.next();
            // Skips Root nodes, Discards and any set or pair that is not Natural.
            if (node.kind == MeldKind.Root || node.suit != PatternType.ThreeSame && node.suit != PatternType.ThreeSerial && node.suit != PatternType.FourSame && node.suit != PatternType.Two || node.kind != MeldKind.Natural) continue;
            count.put(node.index, 1 + count.get(node.index));
        }
        return count;

    }

}
