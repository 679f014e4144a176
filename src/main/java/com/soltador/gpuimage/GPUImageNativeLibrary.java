package com.soltador.gpuimage;

public class GPUImageNativeLibrary {
	   
	  /**
	   * Runs once when the class is first used; a missing native library throws
	   * UnsatisfiedLinkError then.
	   */
	  static
	  {
	    System.loadLibrary("gpuimage-library");
	  }

	  /** get integer array representing YUV in ARBG format
	   * 
	   * @param data
	   * @param width
	   * @param height
	   * @param gimage
	   */
	  public static native void YUVtoARBG(byte[] data, int width, int height, int[] gimage);
	  
	  /** get integer array representing YUV in RGBA format
	   * 
	   * @param data
	   * @param width
	   * @param height
	   * @param gimage
	   */
	  public static native void YUVtoRBGA(byte[] data, int width, int height, int[] gimage);

}
