/*
 * Combines two jobs. Static helpers POST form data with Apache HttpClient and report the outcome
 * in a NetPacket. Instances wrap an AWT DisplayMode with optional size overrides for the engine's
 * display-mode interface. sendSimple, sendForm, sendFormRaw and execute all put the URL and params
 * in a fresh DownloadHandle and end in executeRequestWithTimeout, which NetThread also calls with
 * its queued handles. Status 1 means success, 2 a socket timeout, and 3 a non-200 reply, an I/O
 * error or a cancelled read; every success also marks NetSettings ready.
 */
package com.brimeno.shoot.network.http;

import com.brimeno.shoot.network.NetSettings;

import java.awt.DisplayMode;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class DisplayModeInfo implements com.brimeno.shoot.engine.display2.DisplayModeInfo
{
	public DisplayMode displayMode;
	public boolean fullscreenCapable;
	public int overrideWidth;
	public int overrideHeight;

	public DisplayModeInfo()
	{
	}

	public static NetPacket sendSimple(String url)
	{
		return execute(url, (ParamsBuilder) null, true, 0);
	}

	public static NetPacket sendForm(String url, ParamsBuilder params)
	{
		return execute(url, params, true, 0);
	}

	public static NetPacket sendFormRaw(String url, ParamsBuilder params, boolean readBody)
	{
		return execute(url, params, readBody, 0);
	}

	public static NetPacket execute(String url, ParamsBuilder params, boolean readBody, int connectTimeout)
	{
		DownloadHandle handle;
		(handle = new DownloadHandle()).url = url;
		handle.formData = params;
		return executeRequestWithTimeout(handle, readBody, connectTimeout);
	}

	public static NetPacket executeRequest(DownloadHandle handle, boolean readBody)
	{
		return executeRequestWithTimeout(handle, readBody, 0);
	}

	/**
	 * A null formData is replaced on the handle itself with an empty ParamsBuilder, so
	 * toHttpEntity can be called unconditionally.
	 */
	public static NetPacket executeRequestWithTimeout(DownloadHandle handle, boolean readBody, int connectTimeout)
	{
		String body = null;
		byte[] bytes = null;
		NetPacket packet = new NetPacket();
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		if (handle.formData == null)
		{
			handle.formData = ParamsBuilder.create();
		}
		try
		{
			client = HttpClients.createDefault();
			HttpPost post;
			(post = new HttpPost(handle.url)).setConfig(RequestConfig.copy(RequestConfig.DEFAULT).setConnectTimeout(connectTimeout > 0 ? connectTimeout : 10000).setConnectionRequestTimeout(60000).setSocketTimeout(60000).build());
			post.setEntity(handle.formData.toHttpEntity());
			response = client.execute(post);

			if (readBody)
			{
				HttpEntity entity;
				// A missing entity or any code other than 200 gives status 3.
				if ((entity = response.getEntity()) != null && response.getStatusLine().getStatusCode() == 200)
				{
					packet.contentType = entity.getContentType().getValue();
					// Content types starting with "text" are read whole into body; anything else
					// is streamed into rawBytes.
					if (packet.contentType.startsWith("text"))
					{
						body = IOUtils.toString(response.getEntity().getContent());
					}
					else
					{
						long contentLength = response.getEntity().getContentLength();
						InputStream content = response.getEntity().getContent();
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						long totalRead = 0L;
						int read;
						// Reads in 4096-byte chunks and checks cancelled between chunks. Progress
						// is bytes read over the announced length: 8192 of 16384 bytes gives 0.5.
						while (-1 != (read = content.read(buffer)) && !handle.cancelled)
						{
							output.write(buffer, 0, read);
							totalRead += (long) read;
							handle.progress = (float) ((double) totalRead / (double) contentLength);
						}
						// On cancellation the request is aborted and rawBytes stays null; the
						// status then becomes 3.
						if (handle.cancelled)
						{
							post.abort();
						}
						else
						{
							bytes = output.toByteArray();
						}
					}
					if (handle.cancelled)
					{
						packet.status = 3;
					}
					else
					{
						packet.status = 1;
					}
					packet.body = body;
					packet.rawBytes = bytes;
				}
				else
				{
					packet.status = 3;
				}
			}
			else if (response.getStatusLine().getStatusCode() == 200)
			{
				packet.status = 1;
			}
			else
			{
				packet.status = 3;
			}
			if (packet.status == 1)
			{
				NetSettings.getInstance().setReady(true);
			}
		}
		catch (SocketTimeoutException e)
		{
			// SocketTimeoutException is a subclass of IOException, so this handler must stay
			// before the IOException one or timeouts would be reported as 3.
			packet.status = 2;
		}
		catch (MalformedURLException e)
		{
			packet.status = 3;
		}
		catch (IOException e)
		{
			packet.status = 3;
		}
		finally
		{
			// closeQuietly ignores null, so this also works when the client or the response was
			// never created.
			IOUtils.closeQuietly(response);
			IOUtils.closeQuietly(client);
		}

		return packet;
	}

	private static HttpEntity buildEntity(ParamsBuilder params)
	{
		params.isMultipart();
		return null;
	}

	/**
	 * Both parts are URL-encoded as UTF-8; the value goes through String.valueOf, so null becomes
	 * "null".
	 */
	private static String encodeParam(String key, Object value)
	{
		try
		{
			return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("can't encode parameter : " + key, e);
		}
	}

	/**
	 * Copies limit() bytes starting at the buffer's current position, so the position should be 0;
	 * the read advances the buffer.
	 */
	private static String encodeBinaryParam(String key, ByteBuffer buffer)
	{
		try
		{
			byte[] bytes = new byte[buffer.limit()];
			buffer.get(bytes);
			String encoded = Base64.encodeBase64String(bytes);
			return URLEncoder.encode(key, "UTF-8") + "=" + encoded;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("can't encode parameter : " + key, e);
		}
	}

	public DisplayModeInfo(int width, int height, int bitDepth, int refreshRate)
	{
		// The four-int form builds a mode that is not fullscreen-capable.
		this(new DisplayMode(width, height, bitDepth, refreshRate), false);
	}

	public DisplayModeInfo(int width, int height, int bitDepth, int refreshRate, boolean fullscreenCapable)
	{
		this(new DisplayMode(width, height, bitDepth, refreshRate), fullscreenCapable);
	}

	public DisplayModeInfo(DisplayMode displayMode, boolean fullscreenCapable)
	{
		this.displayMode = displayMode;
		this.fullscreenCapable = fullscreenCapable;
	}

	@Override
	public int getWidth()
	{
		// An override above 0 wins: overrideWidth 1280 on a 1920-wide mode gives 1280, and 0 means
		// no override. getHeight works the same way.
		return this.overrideWidth > 0 ? this.overrideWidth : this.displayMode.getWidth();
	}

	@Override
	public int getHeight()
	{
		return this.overrideHeight > 0 ? this.overrideHeight : this.displayMode.getHeight();
	}

	@Override
	public int getFrequency()
	{
		return this.displayMode.getRefreshRate();
	}

	@Override
	public int getBitsPerPixel()
	{
		return this.displayMode.getBitDepth();
	}

	public void setOverrideWidth(int width)
	{
		this.overrideWidth = width;
	}

	public void setOverrideHeight(int height)
	{
		this.overrideHeight = height;
	}

	public void setFullscreenCapable(boolean fullscreenCapable)
	{
		this.fullscreenCapable = fullscreenCapable;
	}

	@Override
	public boolean isFullscreenCapable()
	{
		return this.fullscreenCapable;
	}

	public DisplayMode getDisplayMode()
	{
		return this.displayMode;
	}
}
