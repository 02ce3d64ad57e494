package com.vallaria;

import android.opengl.GLSurfaceView;
import android.view.View;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {
	
	
	// Comma-separated list of "path/img_name" entries
	String img_still_stack;
	

	
	
	
	

	
	// Appends the image with its path unless its name is already in the list
	public void addStillStack(String img_name,String path){
		// Matches any substring of the list, including paths; img_still_stack must already be
		// non-null.
		if(img_still_stack.indexOf(img_name)==-1){
			img_still_stack+=path+"/"+img_name+",";
		}
	}

	
	
	

}
