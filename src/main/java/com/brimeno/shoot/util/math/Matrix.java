package com.brimeno.shoot.util.math;

import java.io.Serializable;
import java.nio.FloatBuffer;

/**
 * Abstract base for matrices. It holds no state, so subclasses define the size, element storage,
 * and what each operation returns.
 */
public  abstract class Matrix implements Serializable {
	protected Matrix() {
	
	}

	/**
	 * Negate this matrix
	 */
	public abstract Matrix negate();


	/**
	 * Transpose this matrix
	 */
	public abstract Matrix transpose();

	/**
	 * Load from a float buffer
	 * @param buf The buffer to load from
	 */
	public abstract Matrix load(FloatBuffer buf);

	/**
	 * Load from a float buffer, transposed
	 * 
	 * @param buf The float buffer to read from
	 */
	public abstract Matrix loadTranspose(FloatBuffer buf);

	/**
	 * Invert this matrix
	 */
	public abstract Matrix invert();

	/**
	 * Store this matrix in a float buffer
	 * 
	 * @param buf The buffer to store the matrix in
	 */
	public abstract Matrix store(FloatBuffer buf);

	/**
	 * Store this matrix in a float buffer, transposed
	 * 
	 * @param buf The buffer to store the matrix in
	 */
	public abstract Matrix storeTranspose(FloatBuffer buf);

	/**
	 * Set this matrix to be identity
	 */
	public abstract Matrix setIdentity();

	/**
	 * Set this matrix to be zero
	 */    
	public abstract Matrix setZero();

	/**
	 * @return the determinant of the matrix
	 */
	public abstract float determinant();

	/**
	 * Changing this value makes earlier serialized matrices fail to deserialize.
	 */
	private static final long serialVersionUID = 6500383020616813946L;


}
