import java.util.ArrayList;

import processing.core.PApplet;

public class Vu_Ha extends PApplet {
	int liquid;

	public void setup() {
		size(500, 500);
		smooth();
		// Field initializers run before setup(), so choice1, fmax and strawOffset already hold
		// their values here.
		liquid = choice1;			// default brush color
		flvl = fmax;				// default brush level/volume
		offset = strawOffset;		// default straw offset (straw raised)
		noCursor();					// use graphic cursor (straw), not system cursor
		frameRate(60);				// set framerate (frames per second)
	}

																// Colors
	int choice1 = color(255, 223, 128);
	int choice2 = color(102, 68, 0);
	int choice3 = color(51, 0, 0);
	int choice4 = color(153, 0, 77);
	int choice5 = color(229, 255, 255);

	ArrayList effects = new ArrayList();		// Array of Effects
	int strawOffset = 8;	// straw offset while the mouse is not pressed
	int offset;			// current straw offset
	int flvl;			// used to determine straw insert position and fill level
	int fmax = 80;		// maximum/default fill level
	int fmin = 0;		// minimum fill level(i.e. empty)

	int xalign = 460;	// x-position of color selector menu
	int yalign = 300;	// y-position of color selector menu
	int boxSize = 40;	// width and length of each color box
	int dOffset = 8;	// base effect size and offset range (used when generating random size and offset)

	int fadeTarget = 232;	// channel value that effect colours fade toward

	public void draw() {
		drawBackground();
		drawColorMenu();


		// loop through array of effects to create droplets and concentric circles
		if (effects.size() > 0) {
			for (int i = 0; i < effects.size(); i++) {
				Effect effect = (Effect) effects.get(i);

				// blending
				if (effects.size() > 1) {
					// Checks every other effect, so each frame costs O(n²) in the number of
					// effects.
					for (int i2 = 0; i2 < effects.size(); i2++) {
						if (i2 != i) {
							Effect effect2 = (Effect) effects.get(i2);
							// A pair is re-blended only while at least one of them is unblended;
							// once both are blended, they are left alone.
							if (dist(effect.getX(), effect.getY(), effect2.getX(), effect2.getY()) < 10 &&
									(!effect.isBlended() || !effect2.isBlended())) {
								// "blending"
								int color1 = effect.getColor();
								int color2 = effect2.getColor();

								// RGB
								float red1 = red(color1);
								float green1 = green(color1);
								float blue1 = blue(color1);

								float red2 = red(color2);
								float green2 = green(color2);
								float blue2 = blue(color2);

								// Only the smaller channel is divided by 10, because division
								// binds tighter than subtraction. For example, red 255 and 102
								// give 255 - 10.2 = 244.8.
								int color3 = color(max(red1, red2) - min(red1, red2) / 10, max(green1, green2) - min(green1, green2) / 10,
										max(blue1, blue2) - min(blue1, blue2) / 10);

								// The replacement keeps position, offsets and spread but gets a
								// new random diameter. The local 'effect' still refers to the old
								// object, so effect.drawEffect() below draws the pre-blend version this frame.
								effects.set(i, new Effect(effect.getX(), effect.getY(), effect.getXOffset(), effect.getYOffset(), color3,
										effect.getSpread(), true));

								effects.set(i2, new Effect(effect2.getX(), effect2.getY(), effect2.getXOffset(), effect2.getYOffset(),
										color3, effect2.getSpread(), true));
							}
						}
					}
				}

				// spread grows by one on each draw, so effects expand over successive frames.
				effect.drawEffect();
			}
		}
		drawStraw();
		// drop and color settings
		if (mousePressed) {											// when mouse is pressed
			offset = 0;												// remove straw offset visual
			// Drop area is the union of two rectangles; && binds tighter than ||. All bounds are
			// strict, so edge pixels are excluded.
			if (mouseX > 25 && mouseX < 315 && (mouseY > 65 && mouseY < 435) ||
					mouseX > 180 && mouseX < 410 && (mouseY > 160 && mouseY < 470)) {
				// One unit is used per frame while pressed. Starting from 80, effects are added at
				// levels 79 down to 1, which is 79 drops per full straw.
				flvl--;
				if (flvl < fmin) flvl = fmin;
				// No effect is added once the level reaches fmin, so an empty straw draws nothing.
				if (flvl > fmin) effects.add(new Effect(mouseX, mouseY, liquid, 0, false)); 	// create effect (concentric circle)
			}

			// refill
			if (mouseX > 360 && mouseX < 500 && mouseY > 0 && mouseY < 100) {
				// Refill is clamped to fmax; from empty it takes 20 frames of pressing (80 / 4).
				flvl += 4;
				if (flvl >= fmax) flvl = fmax;
			}

			// color
			if (mouseX > xalign && mouseX < xalign + boxSize) {
				if (mouseY > yalign && mouseY < yalign + boxSize)
					liquid = choice1;
				if (mouseY > yalign + boxSize * 1 && mouseY < yalign + boxSize * 2)
					liquid = choice2;
				if (mouseY > yalign + boxSize * 2 && mouseY < yalign + boxSize * 3)
					liquid = choice3;
				if (mouseY > yalign + boxSize * 3 && mouseY < yalign + boxSize * 4)
					liquid = choice4;
				if (mouseY > yalign + boxSize * 4 && mouseY < yalign + boxSize * 5)
					liquid = choice5;
			}
		} else {
			offset = strawOffset;	// replace straw offset visual
		}

		// Space clears every effect, including blended ones.
		if (keyPressed) {
			if (key == ' ')
				effects.clear();				// clear screen of effects

		}
	}

	/**
	 * offset moves the whole straw up and to the right; it is 0 while the mouse is pressed.
	 */
	public void drawStraw() {
		// cursor (pointer)
		// light dot
		fill(225);
		noStroke();
		ellipse(mouseX, mouseY, 13, 13);
		// straw
		fill(255);
		stroke(0);
		// main handle
		quad(mouseX - 5 + offset, mouseY - 5 - offset, mouseX + 60 + offset, mouseY - 120 - offset, mouseX + 77 + offset,
				mouseY - 92 - offset, mouseX + 5 + offset, mouseY + 5 - offset);
		// main handle - rough texture
		for (int i = 0; i < 5; i++) {
			ellipse(mouseX + 70 + offset + 3 * i, mouseY - 105 - offset - 2 * i, 28, 38);
		}

		quad(mouseX + 80 + offset, mouseY - 132 - offset, mouseX + 120 + offset, mouseY - 151 - offset, mouseX + 120 + offset,
				mouseY - 109 - offset, mouseX + 83 + offset, mouseY - 94 - offset);

		noStroke();
		quad(mouseX + 79 + offset, mouseY - 130 - offset, mouseX + 120 + offset, mouseY - 150 - offset, mouseX + 120 + offset,
				mouseY - 108 - offset, mouseX + 82 + offset, mouseY - 94 - offset);

		stroke(0);

		ellipse(mouseX + 120 + offset, mouseY - offset - 130, 32, 42);

		// black/white (shadow) border and build up dot when dropping
		if (flvl <= fmin) fill(255); // when empty
		else fill(liquid);
		ellipse(mouseX + offset, mouseY - offset, 13, 13);

		// liquid trail
		noStroke();
		// Trail length follows flvl. At 80 the tip reaches 80 px above the cursor; at 0 it
		// collapses toward the cursor.
		quad(mouseX - 5 + offset, mouseY - 2 - offset, mouseX + flvl / 2 + offset, mouseY - flvl - offset, mouseX + flvl * 3 / 4 + offset,
				mouseY - flvl * 7 / 8 - offset, mouseX + 5 + offset, mouseY + 5 - offset);

	}

	public void drawColorMenu() {
		// Shadow offset in pixels for the menu backdrop.
		int shadow = 4;

		// menu
		// shading
		fill(225);
		noStroke();
		rect(xalign + shadow, yalign + shadow, boxSize, boxSize * 5);
		// menu color options
		stroke(0);
		fill(choice1);
		rect(xalign, yalign, boxSize, boxSize);

		fill(choice2);
		rect(xalign, yalign + boxSize * 1, boxSize, boxSize);

		fill(choice3);
		rect(xalign, yalign + boxSize * 2, boxSize, boxSize);

		fill(choice4);
		rect(xalign, yalign + boxSize * 3, boxSize, boxSize);

		fill(choice5);
		rect(xalign, yalign + boxSize * 4, boxSize, boxSize);
	}

	public void drawBackground() {
		// background
		background(color(102, 51, 0));
		// desk
		fill(175);
		stroke(175);
		quad(10, 50, 460, 14, 450, 530, 10, 480);
		fill(255);
		stroke(255);
		quad(10, 50, 460, 14, 430, 530, -30, 450);
		// table lamp high-light
		for (int i = 0; i < 10; i++) {
			int color = color(153 - 10 * i, 179 - 10 * i, 204 - 10 * i); // gradient effect
			fill(color);
			stroke(color);
			ellipse(475 - 2 * i, 0 - 5 * i, 300, 300);
		}
		// table lamp
		fill(255);
		ellipse(460, -20, 280, 280);
		fill(color(79, 119, 156));
		stroke(80);
		ellipse(460, -20, 270, 270);

		// The lamp center shows the currently selected liquid color.
		fill(liquid);
		stroke(160);
		ellipse(460, -2, 237, 230);
	}

	// effect object class
	class Effect {
		private int x, y;				// position
		private float xOffset, yOffset;	// positional offset
		private int spread;				// determines number of concentric circles
		private float d;				// base diameter
		private int baseColor;			// base color
		private float bRed, bGreen, bBlue;				// base red/green/blue value

		private float redShift, greenShift, blueShift;	// used for colour interpolation
		private int lag;				// steps the fade starts behind the spread
		private boolean blended;		// determines if spot is blended with other colors

		Effect(int x, int y, int baseColor, int spread, boolean blended) {
			this.x = x;
			this.y = y;
			// Yields an offset in [-dOffset, dOffset), which is [-8, 8) with the default.
			this.xOffset = random(dOffset * 2) - dOffset;	// random x offset using left and right offset
			this.yOffset = random(dOffset * 2) - dOffset;	// random y offset
			this.spread = spread;
			// Diameter is in [dOffset, 3*dOffset), which is [8, 24).
			this.d = random(dOffset * 2) + dOffset;			// random diameter
			this.baseColor = baseColor;
			bRed = red(baseColor);
			bGreen = green(baseColor);
			bBlue = blue(baseColor);
			this.blended = blended;
		}

		Effect(int x, int y, float xOffset, float yOffset, int baseColor, int spread, boolean blended) {
			this.x = x;
			this.y = y;
			this.xOffset = xOffset;
			this.yOffset = yOffset;
			this.spread = spread;
			this.d = random(dOffset * 2) + dOffset;	// random diameter
			this.baseColor = baseColor;
			bRed = red(baseColor);
			bGreen = green(baseColor);
			bBlue = blue(baseColor);
			this.blended = blended;
		}

		public void drawEffect() {
			noStroke();

			// spread is capped at 90, so radius stays between 0 and 9.
			if (spread < 90) spread++;
			int radius = spread / 10;

			// Blended drops start 4 steps behind instead of 2, so they stay smaller and closer to
			// their base color for longer.
			if (blended) lag = 4;
			else lag = 2;

			// (radius - lag) is negative early on, which pushes the color away from fadeTarget and shrinks
			// the ellipse below d. Example: with bRed 255, radius 9 and lag 2, the shift is 7 * (232
			// - 255) / 9 ≈ -17.9.
			redShift = (radius - lag) * (fadeTarget - bRed) / 9;
			greenShift = (radius - lag) * (fadeTarget - bGreen) / 9;
			blueShift = (radius - lag) * (fadeTarget - bBlue) / 9;
			baseColor = color(bRed + redShift, bGreen + greenShift, bBlue + blueShift);
			fill(baseColor);
			ellipse(x + xOffset, y + yOffset, d + (radius - lag) * 2, d + (radius - lag) * 2);

			// inner circle (used to intensify colour)
			ellipse(x, y, d, d);
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public float getXOffset() {
			return xOffset;
		}

		public float getYOffset() {
			return yOffset;
		}

		public int getColor() {
			return baseColor;
		}

		public boolean isBlended() {
			return blended;
		}

		public int getSpread() {
			return spread;
		}
	}

	public static void main(String[] args) {
		// The string must match the class name for PApplet to launch the sketch.
		PApplet.main(new String[]{"Vu_Ha"});
	}
}
