/*
 * Holds a single int value, and separately offers static helpers that compile GLSL vertex and
 * fragment shaders through LWJGL's GL20 bindings and link them into a program object. linkProgram
 * is the entry point: it compiles each given stage with compileShader, attaches it, links, and
 * returns the program handle. Compile or link failures flush Log2 and throw a RuntimeException
 * carrying the driver's info log.
 */
package com.brimeno.shoot.editor.model.slots.grid;

import static org.lwjgl.opengl.GL20.*;

import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;

public class Item {
	private int value;

	public Item(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return this.value;
	}

	public Item() {
	}
	
	/**
	 * shaderFile is a resource path read through Utils when isResource is true; otherwise the
	 * string itself is used as the GLSL source.
	 */
	private static int compileShader(String shaderFile, int type, boolean isResource) {
		String shaderSource = shaderFile;
		if(isResource) {
			shaderSource = Utils.readResourceText(shaderFile);
		}
		int shader = glCreateShader(type);
		glShaderSource(shader, shaderSource);
		glCompileShader(shader);
		
		int status = glGetShader(shader, GL_COMPILE_STATUS);
		// GL_TRUE is 1, so any other status means the compile failed.
		if(status != 1) {
			String log = glGetShaderInfoLog(shader, glGetShader(shader, GL_INFO_LOG_LENGTH));
			Log2.flush();
			throw new RuntimeException("Cannot compile shader "+shaderFile+" : \n" + log);
		}
		
		return shader;
	}
	
	private static void deleteShader(int shader) {
		glDeleteShader(shader);
	}
	
	/**
	 * Either file may be null, and then that stage is simply not attached. isResource applies to
	 * both files. The failure message names both inputs.
	 */
	public static int linkProgram(String vertShaderFile, String fragShaderFile, boolean isResource) {
		int program = glCreateProgram();
		if(vertShaderFile != null) {
			int vertShader = Item.compileShader(vertShaderFile, GL_VERTEX_SHADER, isResource);
			glAttachShader(program, vertShader);
		}
		if(fragShaderFile != null) {
			int fragShader = Item.compileShader(fragShaderFile, GL_FRAGMENT_SHADER, isResource);
			glAttachShader(program, fragShader);
		}

		glLinkProgram(program);
		
		int status = glGetProgram(program, GL_LINK_STATUS);
		if(status != 1) {
			String log = glGetProgramInfoLog(program, glGetProgram(program, GL_INFO_LOG_LENGTH));
			Log2.flush();
			throw new RuntimeException("Cannot link program "+vertShaderFile+" / "+fragShaderFile+" : \n" + log);
		}
		
		return program;
	}
}
