/*
 * Keeps a blocking TCP connection to the upload server. connect opens the socket with a 5 s
 * connect timeout and a 10 s read timeout, and it wraps the streams. sendCmd writes one packed
 * GCmd and flushes. receiveCmd reads a 6-byte little-endian header, then the body, and passes both
 * to the expected command to parse. connect must succeed before sending or receiving, and close
 * resets the client to the unconnected state.
 */
package com.galbevel.sdk.net;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.net.protocol.GCmd;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 与上传服务器的TCP连接，按 GCmd 的包格式收发命令。
 */
public class GSocketClient {

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	private final String ip;
	private final int port;
	private Socket socket;
	private DataInputStream input;
	private OutputStream output;

	public GSocketClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** 连接服务器，失败返回false */
	public boolean connect() {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			// Each blocking read in receiveCmd waits at most 10 s.
			socket.setSoTimeout(READ_TIMEOUT);
			input = new DataInputStream(socket.getInputStream());
			// Output is buffered, so sendCmd must flush before it waits for a reply.
			output = new BufferedOutputStream(socket.getOutputStream());
			return true;
		} catch (IOException e) {
			GCloudLog.e("连接上传服务器失败:" + this, e);
			try {
				// Clears any half-opened socket so a failed connect leaves no stream set.
				close();
			} catch (IOException e1) {
				GCloudLog.e("关闭连接异常:" + this);
			}
			return false;
		}
	}

	public void sendCmd(GCmd cmd) throws IOException {
		output.write(cmd.pack());
		output.flush();
	}

	/** 读一个包，交给cmd解析；超时抛出SocketTimeoutException */
	public void receiveCmd(GCmd cmd) throws IOException {
		byte[] head = new byte[GCmd.HEAD_SIZE];
		input.readFully(head);
		// The header layout is a 2-byte command number followed by a 4-byte body length, matching
		// GCmd.pack.
		ByteBuffer buffer = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		short rtnCmd = buffer.getShort();
		int size = buffer.getInt();
		// Lengths above 65535 or below 0 are rejected before allocating, so a malformed header
		// cannot request a huge buffer.
		if (size < 0 || size > 0xffff) {
			throw new IOException("包体长度错误:" + size);
		}
		byte[] body = new byte[size];
		// readFully blocks until the whole body arrives, or it throws EOFException if the stream
		// ends first.
		input.readFully(body);
		cmd.unpack(rtnCmd, body);
	}

	public void close() throws IOException {
		if (socket != null) {
			Socket s = socket;
			// The fields are cleared before closing, so a second close does nothing.
			socket = null;
			input = null;
			output = null;
			s.close();
		}
	}

	@Override
	public String toString() {
		return "GSocketClient[" + ip + ":" + port + "]";
	}
}
