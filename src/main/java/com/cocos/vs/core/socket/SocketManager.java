/*
 * Each attempt opens the connection on a new thread, with a 10 second connect timeout, to the host
 * and port of the game-centre server url. The static socket and the connecting flag are guarded by
 * the class lock, which the synchronized connect() shares with the thread's synchronized blocks.
 * The thread then blocks reading until the server closes the connection or an IOException occurs.
 * It then closes the socket and clears connecting, so the next connect() starts over. If the
 * connect fails, the socket field keeps whatever it held before.
 */
package com.cocos.vs.core.socket;

import com.cocos.vs.base.log.Logger;
import com.cocos.vs.core.net.ServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import okhttp3.HttpUrl;

/**
 * Keeps one socket connection to the game-centre server. connect() does nothing while it is
 * open or opening; after the server closes it, the next connect() opens it again.
 */
public class SocketManager {

    private static Socket socket;
    private static boolean connecting;

    public static synchronized void connect() {
        if (connecting || (socket != null && !socket.isClosed())) {
            return;
        }
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // With no server setting, BASE_URL has no explicit port, so the http default
                    // of 80 is used.
                    HttpUrl server = HttpUrl.get(ServiceFactory.serverUrl(ServiceFactory.BASE_URL));
                    s.connect(new InetSocketAddress(server.host(), server.port()), 10000);
                    synchronized (SocketManager.class) {
                        socket = s;
                        connecting = false;
                    }
                    // No message is read; reading only tells when the server closes.
                    InputStream in = s.getInputStream();
                    while (in.read() != -1) {
                    }
                } catch (IOException e) {
                    Logger.error("socket closed", e);
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                synchronized (SocketManager.class) {
                    connecting = false;
                }
            }
        }, "SocketManager").start();
    }
}
