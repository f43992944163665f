package com.brimeno.shoot.engine.entity.contract;

public interface Renderable {

	/**
	 * Two triangles sharing vertices 0 and 2 cover a quad whose four vertices are numbered in
	 * winding order.
	 */
	public static final int[] QUAD_INDICES = new int[] {0,1,2,2,3,0};
	
	/**
	 * Indique si l'entité est encore valide ou si elle doit être supprimée
	 */
	boolean isActive();
	
	/**
	 * Indique si l'entité est visible donc si elle doit être rendue sur l'écran
	 */
	boolean isVisible();
	
	/////////////////////////
	// informations sur les buffers openGL de l'entité
	
	int getVertexCount();
	
	/**
	 * The GL id of the texture to bind for this element, 0 for none.
	 */
	int getTextureId();
	
	int[] getIndices();

	/////////////////////////
	// sommets du modèle
	
	/**
	 * Ajoute les sommets décrits dans vertices au buffer spécifié. Le boolean indique au buffer si ces informations doivent être conservées entre 2 rendus
	 */
	boolean appendVertices(int source, float[] vertices, boolean stable);
	
	/**
	 * Same parameters as appendVertices; source selects the buffer and stable says whether the
	 * data survives between two renders.
	 */
	boolean fillVertices(int source, float[] vertices, boolean stable);
	
	boolean setVertices(int source, float[] vertices, boolean stable);
	
	//////////////////////////
	// rafraichissement
	
	void refreshBuffers();

	/**
	 * supprime l'objet
	 */
	void dispose();

}
