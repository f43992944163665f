/*
 * Collects named form values in a HashMap, so a repeated key replaces the earlier value and
 * iteration order is not insertion order. toHttpEntity builds a multipart body when any binary
 * value was added, and a UTF-8 URL-encoded form otherwise; toString renders the values for
 * display.
 */
package com.brimeno.shoot.network.http;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;

public final class ParamsBuilder
{
	private Map params;
	/**
	 * Set by addBinaryParam and never cleared, so the body stays multipart even if that key is
	 * later overwritten with text.
	 */
	private boolean multipart;

	private ParamsBuilder()
	{
		this.params = new HashMap();
	}

	public static ParamsBuilder create()
	{
		ParamsBuilder builder;
		return builder = new ParamsBuilder();
	}

	public final ParamsBuilder addString(String key, String value)
	{
		this.params.put(key, (Object) value);
		return this;
	}

	/**
	 * Stores the bytes as a Base64 string so they fit a plain URL-encoded form; copies limit()
	 * bytes from the current position.
	 */
	public final ParamsBuilder addBase64Param(String key, ByteBuffer buffer)
	{
		byte[] bytes = new byte[buffer.limit()];
		buffer.get(bytes);
		String encoded = Base64.encodeBase64String(bytes);
		this.params.put(key, (Object) encoded);
		return this;
	}

	public final ParamsBuilder addBinaryParam(String key, byte[] data)
	{
		this.multipart = true;
		this.params.put(key, (Object) data);
		return this;
	}

	public final ParamsBuilder add(String key, Object value)
	{
		// Stores value.toString(), so a null value throws NullPointerException.
		this.params.put(key, value.toString());
		return this;
	}

	private Map get()
	{
		return this.params;
	}

	private boolean isEmpty()
	{
		return this.params.isEmpty();
	}

	public final boolean isMultipart()
	{
		return this.multipart;
	}

	/**
	 * Joins "key=value" pairs with "&" and shows binary values as "[bin]". For example, a="1" and
	 * b=bytes give "a=1&b=[bin]" or "b=[bin]&a=1", depending on hash order. An empty builder gives
	 * "" rather than null.
	 */
	@Override
	public final String toString()
	{
		String result = null;
		Iterator iterator = this.params.entrySet().iterator();
		while (iterator.hasNext())
		{
			Entry entry = (Entry) iterator.next();
			String prefix;
			if (result == null)
			{
				prefix = "";
			}
			else
			{
				prefix = result + "&";
			}
			String pair = prefix + (String) entry.getKey() + "=";
			if (entry.getValue() instanceof String)
			{
				result = pair + entry.getValue();
			}
			else
			{
				result = pair + "[bin]";
			}
		}
		if (this.params.isEmpty())
		{
			return "";
		}
		return result;
	}

	public final HttpEntity toHttpEntity()
	{
		Object entity;
		if (this.multipart)
		{
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			Iterator iterator = this.params.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry entry;
				if ((entry = (Entry) iterator.next()).getValue() instanceof String)
				{
					builder.addTextBody((String) entry.getKey(), (String) entry.getValue());
				}
				else
				{
					// Byte arrays become binary parts whose file name is the key.
					builder.addPart((String) entry.getKey(), new ByteArrayBody((byte[]) entry.getValue(), (String) entry.getKey()));
				}
			}
			entity = builder.build();
		}
		else
		{
			// Without multipart every stored value is a String, because only addBinaryParam stores
			// byte arrays and it sets multipart, so these casts hold.
			List pairs = new ArrayList();
			Iterator iterator = this.params.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry entry = (Entry) iterator.next();
				pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
			}
			try
			{
				entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				throw new RuntimeException("can't encode http parameters", e);
			}
		}

		return (HttpEntity) entity;
	}
}
