/*
 * Holds the pinch-zoom scale and pan offsets for a map view and builds an Android Matrix that
 * scales the view about the screen centre. The touch handlers work as a pair: actionPointerDown
 * records the starting finger spacing, scale and offsets, and actionMove then rescales from that
 * record. setMoveTransXY pans within limits checked against GameView's dstRect.
 * setMoveScreenCenter starts a 10-step glide that getMatrix carries out one step per call.
 * getMatrixMapXY inverts the matrix to turn a screen point into a map point, and inScreen0mapX/Y
 * track the map coordinate of the screen's top-left corner.
 */
package com.vallaria;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

public class ScaleModelMatrix {
	
	/**
	 * getMatrix resets and returns this same instance, so a matrix that a caller kept is
	 * overwritten by the next call.
	 */
	public Matrix Matrix;	
		
	//屏幕范围限定
	public float leftLimit, rightLimit, topLimit, bottomLimit;
	/**
	 * setVisibleRegion passes these four values to setShowRect as the pan limits; only the bottom
	 * limit grows with the region.
	 */
	private float leftBaseOff = -1120.0f, rightBaseOff= 1120.0f, topBaseOff = -400.0f, bottomBaseOff = 800.0f; //显示宽度和高度值
	
	//缩放范围限定
	private float minScale, maxScale;
	//下面变量用于记录上一次手指按下后的状态
	private float downX, downY;
	/**
	 * These values are captured at pointer-down, and actionMove scales from them rather than from
	 * the current values, so the zoom does not compound from one move event to the next.
	 */
	private float tempTransX, tempTransY;
	private float tempScaleX, tempScaleY;
	public float tempOffTransX ;
	public float tempOffTransY ;
	
	public float offTransX ;
	public float offTransY ;
	
	static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    /**
     * It starts at 1 so that tScale has a nonzero divisor before the first pointer-down.
     */
    float dist = 1f;
    PointF mid = new PointF();
	
	//自动移到屏幕中央
	private boolean blnAutoMove ;
	/**
	 * setMoveScreenCenter fills in the per-frame step, and getMatrix applies it once per call for
	 * countFrame calls.
	 */
	private float moveStepX, moveStepY ;
	private float moveSrcX, moveSrcY ;
    private int countFrame = 10;
	private int currentFrame = 0;
	//参考
	private GameView mcp = null;
	
	/**
	 * This is the map coordinate shown at screen (0,0); setStartPoint sets it to the negated start
	 * translation, and actionMove shifts it as the scale changes.
	 */
	public float inScreen0mapX = 0;
	public float inScreen0mapY = 0;
	private float inTempScreen0mapX = 0;
	private float inTempScreen0mapY = 0;
	
	
	public ScaleModelMatrix(GameView mcp) {
		Matrix = new Matrix();
		this.mcp = mcp;
	}
	
	public float transX = 0, transY = 0;
    public float scaleX = 1, scaleY = 1;
	
	public boolean getBlnAutoMove(){return blnAutoMove;}
	
    /**
     * Each call rebuilds the matrix from scratch, so repeated calls never compound the scale.
     * While auto-move is on, every call also advances one step, so call it once per frame.
     * Auto-move turns off on the 10th call after setMoveScreenCenter.
     */
    public Matrix getMatrix(){
    	Matrix.reset();
    	if(blnAutoMove){
    		if(moveStepX > 0) {
    			// A positive step is applied only while it is smaller than the gap between
    			// dstRect.left and leftLimit. A larger step is skipped for that frame, not
    			// clamped; for example, with left 100 and limit -1120 the gap is 1220, so a step
    			// of 40 is applied.
    			if (moveStepX < mcp.dstRect.left - leftLimit) transX += moveStepX;

    		}
    		if(moveStepX < 0) {
    			if (Math.abs(moveStepX) < Math.abs(mcp.dstRect.right - rightLimit)) transX += moveStepX;
    		}
    		if(moveStepY > 0) {
    			if (moveStepY < mcp.dstRect.top - topLimit) transY += moveStepY;
    		}
    		if(moveStepY < 0) {
    			if (Math.abs(moveStepY) < Math.abs(bottomLimit - mcp.dstRect.bottom)) transY += moveStepY;
    		}
    		
    		if(currentFrame >= countFrame - 1){
    			currentFrame = 0;
				blnAutoMove = false;
    		}else{
    			currentFrame++;
    		}
		}
    	
        // The pivot is the screen centre, so zooming keeps the centre fixed. The returned matrix
        // carries only this scale; the translation stays in transX and transY.
        Matrix.postScale(scaleX, scaleY, GameView.SCREEN_WIDTH / 2,GameView.SCREEN_HEIGHT / 2);
        return Matrix;//Matrix是保存着所有的变换矩阵效果信息，该矩阵按照什么规则设置的它的效果就按照什么规则改变。 
    } 
    
    public void setMoveScreenCenter(float srcX, float srcY){
    	blnAutoMove = true;
    	currentFrame = 0;
    	moveSrcX = srcX;
    	moveSrcY = srcY;
        // For example, with SCREEN_WIDTH 1280 and srcX 240, the step is (640 - 240) / 10 = 40 per
        // frame, which moves the point 400 in total if no step is skipped.
        moveStepX = (GameView.SCREEN_WIDTH / 2 - srcX) / countFrame;
        moveStepY = (GameView.SCREEN_HEIGHT/2 - srcY) / countFrame;
    }
    
    public float[] getMatrixMapXY(float scrX, float scrY){
		float[] srcPnt = {scrX, scrY};
		// This call goes through getMatrix, so during an auto-move it also advances the glide by
		// one step.
		Matrix matr = getMatrix();
		
		//取逆矩阵
		Matrix inMatrix = new Matrix();
		matr.invert(inMatrix);//求逆
    	
		// For example, with scale 2 on a 1280x720 screen, the forward map is x' = 2x - 640. The
		// inverse therefore sends screen (0,0) to (320,180), and the centre (640,360) maps to
		// itself.
		inMatrix.mapPoints(srcPnt);//逆映射
		return srcPnt;
    }
    
    
    /*
     * 设置放缩区间
	 * 
	 */
    public void setLimitScale(float minScale, float maxScale){
    	this.minScale = minScale;
    	this.maxScale = maxScale;
    }
    /**图片显示区间**/
    public void setShowRect(float leftLimit,float topLimit,float rightLimit,float bottomLimit){
    	this.leftLimit = leftLimit;
    	this.rightLimit = rightLimit;
    	this.topLimit = topLimit;
    	this.bottomLimit = bottomLimit;
    }
    
    public void setVisibleRegion(float countExtend){
		// For example, a countExtend of 2 gives a bottom limit of 800 + 128 = 928.
		setShowRect(leftBaseOff,topBaseOff,rightBaseOff,bottomBaseOff + 64 * countExtend);
	}
    
    /*
     * 设置起始平移量，屏幕左上角对应的地图坐标取其相反数
     */
	public void setStartPoint(float _tranX,float _tranY){
		transX = _tranX;
		transY = _tranY;
		inScreen0mapX = -transX;
		inScreen0mapY = -transY;
	}
	
    public void setMoveTransXY(float _moveTranX, float _moveTranY){
    		// This uses the same per-axis limit checks as the auto-move in getMatrix. A zero
    		// component moves nothing, and a move that exceeds the gap is dropped, not shortened.
    		if(_moveTranX > 0) {
    			if (_moveTranX < mcp.dstRect.left - leftLimit) transX += _moveTranX;
    			
    		}
    		if(_moveTranX < 0) {
    			if (Math.abs(_moveTranX) < Math.abs(mcp.dstRect.right - rightLimit)) transX += _moveTranX;
    		}
    		if(_moveTranY > 0) {
    			if (_moveTranY < mcp.dstRect.top - topLimit) transY += _moveTranY;
    		}
    		if(_moveTranY < 0) {
    			if (Math.abs(_moveTranY) < Math.abs(bottomLimit - mcp.dstRect.bottom)) transY += _moveTranY;
    		}
    }
     public void setScaleXY(float scaleX, float scaleY){
    	this.scaleX = scaleX;
    	this.scaleY = scaleY;
    	// getMatrix resets the matrix on its next call, so this setScale does not last; only the
    	// scaleX and scaleY fields carry over.
    	Matrix.setScale(scaleX, scaleY);//(x, y)只对x,y轴进行缩放 
    }
    
    public float getTransX(){return transX;}
    public float getTransY(){return transY;}
    public float getScaleX(){return scaleX;}
    public float getScaleY(){return scaleY;}
    public float getTempScaleX(){return tempScaleX;}
    public float getTempScaleY(){return tempScaleY;}
    public float getMidX(){return mid.x;}
    public float getMidY(){return mid.y;}
    public void setMidX(float x, float y){mid.x = x; mid.y = y;}
    

	/**
	 * 触屏事件
	 * actionDown
	 */
	public void actionDown(MotionEvent event){
	}
	
	public void actionPointerDown(MotionEvent event){
		// This spacing is measured before the pointer count is checked. If reading pointer 1
		// throws, spacing returns 0, and a later actionMove in ZOOM mode divides by that value.
		dist = spacing(event);
		GameView.showLog("Matrix", "downScale");
		//多指按下后，记录两指中点
		if(event.getPointerCount()>1){
			midPoint(mid, event);
	        mode = ZOOM;
		}
		//手指按下后，分别记录 触屏点X,Y坐标，偏移量坐标
		downX = event.getX();
		downY = event.getY();
		tempTransX = transX;
		tempTransY = transY;
		tempScaleX = scaleX;
		tempScaleY = scaleY;
		
		tempOffTransX = offTransX;
		tempOffTransY = offTransY;
		
		// The map origin is saved with the scale so that actionMove can offset it from the
		// gesture's starting state.
		inTempScreen0mapX = inScreen0mapX;
		inTempScreen0mapY = inScreen0mapY;
	}
	
	public void actionPointerUP(MotionEvent event){
		// Lifting any pointer ends the zoom; later move events change nothing until another
		// pointer-down with two or more fingers.
		mode = NONE;
	}

	public void actionMove(MotionEvent event){
		if((mode == DRAG)){
			
		}else if(mode == ZOOM){//放大缩小状态
			float newDist = spacing(event);//两触屏坐标点的距离
			GameView.showLog("Matrix", "moveScale");
			if(newDist != dist) GameView.showLog("Matrix", "newDist=="+newDist+"==Dist=="+dist);
			// This is the ratio of the current finger spacing to the spacing at pointer-down, so
			// the zoom is relative to the gesture start.
			float tScale = newDist / dist;//每两次操作 指间距离差值的变化幅度
			
			// Each axis is checked on its own. For example, with a start scale of 1, dist 200 and
			// newDist 300, tScale is 1.5; with limits of 0.5 to 2 the scale becomes 1.5. At
			// newDist 500 the product 2.5 is out of range, so the scale keeps its last accepted
			// value.
			if(tScale*tempScaleX > minScale && tScale*tempScaleX < maxScale) scaleX = tempScaleX*tScale;
			if(tScale*tempScaleY > minScale && tScale*tempScaleY < maxScale) scaleY = tempScaleY*tScale;

			// The screen origin's map coordinate moves by half the screen times the scale change.
			inScreen0mapX = inTempScreen0mapX + ((GameView.SCREEN_WIDTH/2) * (scaleX - tempScaleX));
			inScreen0mapY = inTempScreen0mapY + ((GameView.SCREEN_HEIGHT/2) * (scaleY - tempScaleY));
	        
		}
	}

	//求2个触屏坐标点的距离
	private float spacing(MotionEvent event){
		float x = 0f;
		float y = 0f;
		try{
			// If the second read throws, x and y stay 0 and the method returns 0.
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		}catch(Exception e){
			
		}
		return FloatMath.sqrt(x * x + y * y);
	}
	
	//取手势中心点
	private void midPoint(PointF point, MotionEvent event){
		float x = 0f;
		float y = 0f;
		try{
			x = event.getX(0) + event.getX(1);
			y = event.getY(0) + event.getY(1);
		}catch(Exception e){
			
		}
		// If reading a pointer throws, the midpoint falls back to (0,0) on that axis.
		point.set(x / 2, y / 2);
	}

}
