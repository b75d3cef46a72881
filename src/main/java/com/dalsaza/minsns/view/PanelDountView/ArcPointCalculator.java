/*
 * Turns a centre, a radius and an angle in degrees into a point on that circle, kept in two fields
 * that the getters read, so calcPoint must run before getPointX and getPointY.
 */
package com.dalsaza.minsns.view.PanelDountView;

public class ArcPointCalculator {

	private float pointX = 0;
	private float pointY = 0;

	/**
	 * 给中心点位置，和半径，以及角度，计算出对应的点的位置.
	 *
	 * @param cx
	 *            中心点x坐标
	 * @param cy
	 *            中心点y坐标
	 * @param radius
	 *            半径
	 * @param angle
	 *            角度，0-90，90-180，180-270，270-360之间随意
	 */
	public void calcPoint(float cx, float cy, float radius, float angle) {
		// 角度转弧度
		float angleY = (float) (angle * Math.PI / 180);
		// Each branch gives the same point as cx + r·cos(angle), cy + r·sin(angle); on a canvas,
		// where y grows downward, 90 lands below the centre. Angles under 0 also take this first
		// branch.
		if (angle < 90) {
			pointX = (float) Math.cos(angleY) * radius + cx;
			pointY = (float) Math.sin(angleY) * radius + cy;
		} else if (angle == 90) {
			pointX = cx;
			pointY = cy + radius;
		} else if (angle > 90 && angle < 180) {
			// For 120, angleX is 60, giving (cx - 0.5r, cy + 0.866r).
			float angleX = (float) ((180 - angle) * Math.PI / 180);
			pointX = cx - (float) Math.cos(angleX) * radius;
			pointY = (float) Math.sin(angleX) * radius + cy;
		} else if (angle == 180) {
			pointX = cx - radius;
			pointY = cy;
		} else if (angle > 180 && angle < 270) {
			float angleX = (float) ((angle - 180) * Math.PI / 180);
			pointX = cx - (float) Math.cos(angleX) * radius;
			pointY = cy - (float) Math.sin(angleX) * radius;
		} else if (angle == 270) {
			pointX = cx;
			pointY = cy - radius;
		} else {
			// Every angle above 270 lands here, including values past 360. The cos and sin of 360
			// - angle still give the right point for them.
			float angleX = (float) ((360 - angle) * Math.PI / 180);
			pointX = (float) Math.cos(angleX) * radius + cx;
			pointY = cy - (float) Math.sin(angleX) * radius;
		}
	}

	public float getPointX() {
		return pointX;
	}

	public float getPointY() {
		return pointY;
	}
}
