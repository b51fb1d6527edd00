/*
 * Runs one timed shooting round on a board built from tile and object data. runCommand steps 1 to
 * 5 load the level, sprites and starting values; step 4 reads side set in step 2, and step 5 reads
 * layout set in step 1. update advances a phase machine, moves shots and fruit, and rebuilds
 * paintOrder, which paint then walks to draw in screen-depth order. Fruit and shots live in
 * parallel arrays that stay packed from index 0 and are shifted down on removal. During play, once
 * time falls below a threshold, each later check may end the round early at random.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HarvestScreen implements Screen {
	/**
	 * Walk-cycle frame count for each fruit kind 0..5; moveFruit and paint run the cycle at three
	 * ticks per frame.
	 */
	static final int[] frameCounts = {4, 4, 4, 4, 3, 3};
	/**
	 * First frame of the upward walk for each kind. The side and down tables below are used the
	 * same way when a fruit spawns.
	 */
	private static int[] walkUpFrame = {0, 0, 0, 0, 0, 0};
	static final int[] walkSideFrame = {5, 5, 5, 5, 4, 4};
	private static int[] walkDownFrame = {10, 10, 10, 10, 8, 8};
	private GameEngine game;
	/**
	 * Phase values used here: 5 intro panel, 0 ready banner, 1 play, 2 results, 4 round ended by
	 * the random check.
	 */
	private int phase;
	/**
	 * Round time left, reduced by each update's delta during phase 1 and set to stats[12] * 1000
	 * in runCommand step 5.
	 */
	private int timeLeft;
	/**
	 * Percent of the round's time below which the random end checks begin; paint also places the
	 * gauge marker and switches the gauge colour at this share.
	 */
	private int targetPercent;
	/**
	 * Countdown for phases 5, 0 and 2. On entering play it is set to the full round time, so paint
	 * can draw timeLeft as a share of it.
	 */
	private int phaseTimer;
	/**
	 * Chance of an early end per check, compared against getRand(0, 1000) and raised by 3 at each
	 * check.
	 */
	private int missChance;
	/**
	 * Time threshold for the next random check; it starts at targetPercent of the round and drops
	 * by 750 after each check.
	 */
	private int nextMissCheck;
	public Image background;
	/**
	 * Counts moveFruit calls; a spawn is attempted every 21 calls.
	 */
	private int spawnTimer;
	private int fruitCount;
	/**
	 * Live shots in the shot arrays, while shotsFired below counts every shot of the round and
	 * feeds the cost shown in paint.
	 */
	private int shotCount;
	private int shotsFired;
	private int side;
	/**
	 * Hero pose: 5 is idle, 0..3 are the firing poses picked from aimAngle.
	 */
	private int pose;
	private int poseTimer;
	// 座標は 12 ビット固定小数点
	private int xPos[] = new int[15];
	private int yPos[] = new int[15];
	/**
	 * Fruit velocity per unit of delta in the same fixed point as xPos; a fruit moves on an axis
	 * only when its value there is non-zero.
	 */
	private int xAdd[] = new int[15];
	private int yAdd[] = new int[15];
	private int kind[] = new int[15];
	private int fruitTick[] = new int[15];
	// 500 以上は左右反転
	private int fruitBase[] = new int[15];
	/**
	 * True for 6 ticks after a fruit is first hit; paint shows the hit frame and effect overlay
	 * while it is set.
	 */
	private boolean fall[] = new boolean[15];
	/**
	 * Set once on a fruit's first hit and kept until removal, so later shots give no more points
	 * for it.
	 */
	private boolean crush[] = new boolean[15];
	/**
	 * Shot arrays hold at most 9 live shots in 10 slots; positions use 12-bit fixed point like the
	 * fruit.
	 */
	private int shotX[] = new int[10];
	private int shotY[] = new int[10];
	private int shotVx[] = new int[10];
	private int shotVy[] = new int[10];
	private int shotFrame[] = new int[10];
	/**
	 * Hits counted per fruit kind for the results panel of phase 2.
	 */
	private int kindCount[] = new int[6];
	/**
	 * Draw list rebuilt each update: 200 is the hero with turret and shots, 300 + k is obstacle k,
	 * and values below 200 are fruit indexes. One hero, 6 obstacles and 14 fruit fit in 32 slots.
	 */
	private int paintOrder[] = new int[32];

	/**
	 * Obstacles taken from the object data, in screen pixels, with objY2 as the bottom edge used
	 * for depth and collision; loadLevel sorts them by objY2.
	 */
	private int objX[] = new int[6];
	private int objY2[] = new int[6];
	private int objFrame[] = new int[6];

	/**
	 * Up to four spawn points. A coordinate of -1 or one past the screen size marks which edge
	 * fruit enter from; spawnKind is the kind 0..3 served there.
	 */
	private int spawnX[] = new int[4];
	private int spawnY[] = new int[4];
	private int spawnKind[] = new int[4];
	/**
	 * Location id taken in runCommand step 1; it picks the stage files and which score rows paint
	 * shows.
	 */
	private int layout;
	private int spawnCount;
	private int objCount;
	private int aimAngle;
	/**
	 * Shot velocity per unit of delta for the current aimAngle, set only by computeHeading; paint
	 * also uses it for the aim lines.
	 */
	private int headingX;
	private int headingY;
	/**
	 * Score in tenths; paint shows score / 10.
	 */
	private int score;
	/**
	 * Score before the last hit, so paint can tell whether the score rose.
	 */
	private int lastScore;
	/**
	 * Ticks a turn key has been held since the last 128-unit step.
	 */
	private int turnHoldTicks;
	private int turnDelay;
	private int turnPendingTime;
	/**
	 * Set by the first press of either turn-around key; a second press before it expires turns the
	 * aim by 2048, half a turn.
	 */
	private boolean turnPending;
	/**
	 * Money at the start of the round; paint subtracts the shot cost from it for display.
	 */
	private int funds;

	/**
	 * Points per hit for each kind group, from stats with a profile bonus, rounded down to a
	 * multiple of 10.
	 */
	private int scoreKind0;
	private int scoreKind1;
	private int scoreKind2;
	private int scoreKind3;

	/**
	 * Ticks left for the blinking warning text, started when the first random check runs.
	 */
	private int warningTicks = 0;
	/**
	 * Whether phase 0 draws the extra help text and arrows, read from profile unlock 11.
	 */
	private boolean showHelp;

	private Sprite img_hero1;
	private Sprite img_turret;
	private Sprite img_objects;
	private Sprite img_marker;
	private Sprite img_effect;
	private Sprite img_gauge;
	private Sprite img_arrow_l;
	private Sprite img_arrow_r;
	private Sprite img_fruit[] = new Sprite[6];
	/**
	 * Hero defaults to the screen centre; loadLevel moves it to a type 1 entry and clamps it to
	 * the screen.
	 */
	private int heroX = GameCanvas.screenWidth >> 1;
	private int heroY = GameCanvas.screenHeight >> 1;

	public HarvestScreen(GameEngine game) {
		this.game = game;
	}

	/**
	 * Loads the screen in steps so the caller can spread the work over frames. Step 1 must come
	 * before step 5 and step 2 before step 4, because of layout and side.
	 */
	public final void runCommand(int step) {
		switch (step) {
			case 1:
				// Looks up the location for the current level, then the layout value stored for
				// that location.
				layout = GameEngine.locXY[GameEngine.level][0];
				layout = GameEngine.locationArg[layout][7];
				loadLevel(layout);
				break;
			case 2:
				side = game.profile.sideIndex;
				img_objects = Sprite.load(108, 8224);
				img_objects.prepare();
				img_objects.setMode(4);
				img_fruit[3] = Sprite.load(109, 8224);
				img_fruit[3].prepare();
				img_fruit[3].setMode(5);
				img_fruit[2] = Sprite.load(110, 8224);
				img_fruit[2].prepare();
				img_fruit[2].setMode(5);
				img_fruit[4] = Sprite.load(111, 8224);
				img_fruit[4].prepare();
				img_fruit[4].setMode(5);
				break;
			case 3:
				img_fruit[1] = Sprite.load(112, 8224);
				img_fruit[1].prepare();
				img_fruit[1].setMode(5);
				img_fruit[5] = Sprite.load(113, 8224);
				img_fruit[5].prepare();
				img_fruit[5].setMode(5);
				img_fruit[0] = Sprite.load(114, 8224);
				img_fruit[0].prepare();
				img_fruit[0].setMode(5);
				break;
			case 4:
				// Hero and turret sprites come in one pair for side 0 and another for every other
				// side.
				if (side == 0) {
					img_hero1 = Sprite.load(116, 48);
					img_turret = Sprite.load(115, 48);
				} else {
					img_hero1 = Sprite.load(118, 48);
					img_turret = Sprite.load(117, 48);
				}
				img_hero1.setMode(2);
				img_turret.setMode(1);
				img_hero1.prepare();
				img_turret.prepare();
				img_marker = Sprite.load(119, 0);
				img_marker.prepare();
				img_effect = Sprite.load(120, 0);
				img_effect.prepare();
				img_gauge = Sprite.loadImage(147);
				img_gauge.prepare();
				img_arrow_l = Sprite.loadImage(158);
				img_arrow_l.prepare();
				img_arrow_r = Sprite.loadImage(159);
				img_arrow_r.prepare();

				game.loadResource(126);
				Sprite.flush();
				break;
			case 5:
				timeLeft = GameEngine.stats[12] * 1000;
				phaseTimer = 2500;
				shotsFired = 0;
				fruitCount = 0;
				pose = 0;
				paintOrder[0] = 200;
				poseTimer = 0;

				targetPercent = GameEngine.calcHarvestLimit();
				missChance = 0;
				// First random check threshold. For example, with timeLeft 60000 and targetPercent
				// 40 checks begin once less than 24000 remain.
				nextMissCheck = timeLeft * targetPercent / 100;

				// Runs moveFruit 300 times with delta 51 so fruit is already spread over the board
				// at the start; this gives up to 14 spawn attempts.
				for (int i = 0; i < 300; i++) {
					moveFruit(51);
				}
				aimAngle = 0;
				// Layouts 0 and 2 start aiming at 1024, all others at 0.
				switch (layout) {
					case 0:
					case 2:
						aimAngle = 1024;
						break;
				}
				computeHeading();

				score = 0;
				lastScore = 0;
				turnDelay = 6;
				funds = game.profile.money;
				scoreKind0 = GameEngine.stats[17];
				scoreKind1 = GameEngine.stats[16];
				scoreKind2 = GameEngine.stats[15];
				scoreKind3 = GameEngine.stats[14];
				// Adds half the profile bonus percent. For example, base 250 with bonus 20 gives
				// 250 + 5000 / 200 = 275, which the next lines round down to 270.
				scoreKind0 += scoreKind0 * game.profile.bonusPercent() / 200;
				scoreKind1 += scoreKind1 * game.profile.bonusPercent() / 200;
				scoreKind2 += scoreKind2 * game.profile.bonusPercent() / 200;
				scoreKind3 += scoreKind3 * game.profile.bonusPercent() / 200;
				scoreKind0 = scoreKind0 / 10 * 10;
				scoreKind1 = scoreKind1 / 10 * 10;
				scoreKind2 = scoreKind2 / 10 * 10;
				scoreKind3 = scoreKind3 / 10 * 10;
				break;
		}
	}

	/**
	 * Starts at the intro panel; the description is wrapped at width 100, matching the panel width
	 * paint uses in phase 5, and the old wrap width is restored afterwards.
	 */
	public final void enter() {
		phase = 5;
		int oldWidth = game.wrapWidth;
		game.wrapWidth = 100;
		game.setDescription(GameCanvas.getText(387));
		game.wrapWidth = oldWidth;
		((GameCanvas) game).setSoftKeys(17, 0);
	}

	/**
	 * Drops sprite references and unloads the sprite ids from runCommand, both hero and turret
	 * pairs whatever the side. game is cleared, so the screen must not be updated or painted after
	 * this.
	 */
	public final void release() {
		img_turret = null;
		img_hero1 = null;
		img_objects = null;
		img_marker = null;
		img_arrow_l = null;
		img_arrow_r = null;
		img_effect = null;
		img_gauge = null;
		for (int i = 0; i < 6; i++) {
			img_fruit[i] = null;
		}
		Sprite.unload(116);
		Sprite.unload(115);
		Sprite.unload(118);
		Sprite.unload(117);
		Sprite.unload(108);
		Sprite.unload(109);
		Sprite.unload(111);
		Sprite.unload(112);
		Sprite.unload(110);
		Sprite.unload(113);
		Sprite.unload(114);
		Sprite.unload(119);
		Sprite.unload(120);
		background = null;
		game.freeResources();
		game = null;
	}

	public final void update(int delta) {
		poseTimer++;
		// Pose 5 is the idle pose. Any other pose is a brief firing pose held for 3 ticks, while
		// poseTimer drives a 24-tick idle cycle.
		if (pose != 5) {
			if (3 <= poseTimer) {
				poseTimer = 0;
				pose = 5;
			}
		} else {
			if (poseTimer >= 24) {
				poseTimer = 0;
			}
		}

		switch (phase) {
			case 0: {
				phaseTimer -= delta;

				// The ready banner ends on a key press or when the countdown passes zero.
				// phaseTimer then keeps the full round time for the gauge.
				if ((game.keysPressed & 135200) != 0 || phaseTimer < 0) {
					game.setDescription(null);
					phase = 1;
					phaseTimer = timeLeft;
				}

				break;
			}
			case 1: {
				timeLeft -= delta;
				int currentKeys = game.keysPressed;

				// Time out or a key in the mask ends the round normally; endRound gets false here
				// and true on the random end below.
				if (timeLeft <= 0 || (currentKeys & 131072) != 0) {
					game.endRound(score, shotsFired, false);
					phase = 2;
					phaseTimer = 2500;
					((GameCanvas) game).setSoftKeys(17, 8);
					break;
				}
				// Each time timeLeft passes the threshold one check runs and the threshold drops
				// 750, so checks come every 750 time units. The chance grows 3, 6, 9 and so on per
				// 1000.
				if (timeLeft < nextMissCheck) {
					if (missChance == 0) {
						warningTicks = 20;
					}
					missChance += 3;
					nextMissCheck -= 750;

					if (GameEngine.getRand(0, 1000) < missChance) {

						game.endRound(score, shotsFired, true);
						game.playCue(1080);
						phase = 4;
						warningTicks = 0;
						((GameCanvas) game).setSoftKeys(17, 8);
						// Returning here skips moveFruit and the paint order rebuild for this
						// tick.
						return;
					}
				} else {
					if (warningTicks > 0) {
						warningTicks--;
					}
				}

				// Keys are read only in the idle pose, so during the 3-tick firing pose no turning
				// or firing happens.
				if (pose == 5) {
					if ((game.keysHeld & 16448) != 0) {
						turnHoldTicks++;
						// Holding a direction key rotates in 128-unit steps. The repeat delay
						// halves turnDelay each time and shrinks as turnDelay falls, so the turn
						// speeds up. A release resets turnDelay to 6.
						if (turnHoldTicks > turnDelay >> 1) {
							turnHoldTicks = 0;
							turnDelay--;
							aimAngle += 128;
							computeHeading();
						}
					} else if ((game.keysHeld & 65552) != 0) {
						turnHoldTicks++;
						if (turnHoldTicks > turnDelay >> 1) {
							turnHoldTicks = 0;
							turnDelay--;
							aimAngle -= 128;
							computeHeading();
						}
					} else if ((currentKeys & 4128) != 0) {
						// The firing pose (pose 1..3, or 0) follows the quadrant of aimAngle,
						// centred on multiples of 1024. update() returns pose to 5 after 3 ticks.
						if (aimAngle > 512 && aimAngle <= 1536) pose = 1;
						else if (aimAngle > 1536 && aimAngle <= 2560) pose = 2;
						else if (aimAngle > 2560 && aimAngle <= 3584) pose = 3;
						else pose = 0;

						poseTimer = 0;
						// Only 9 shots may be live at once, which keeps removeShot's i + 1
						// read in bounds.
						if (shotCount < 9) {
							shotX[shotCount] = heroX << 12;
							shotY[shotCount] = heroY << 12;
							shotVx[shotCount] = headingX;
							shotVy[shotCount] = headingY;
							shotFrame[shotCount] = 0;
							shotCount++;
							shotsFired++;
						}
					} else if ((currentKeys & 33024) != 0) {
						// Two key groups share this double-press turn-around: the first press arms
						// turnPending with the current time, a second press flips the aim by half
						// a turn.
						if (turnPending) {
							aimAngle += 2048;
							computeHeading();
							turnPending = false;
							turnPendingTime = 0;
						} else {
							turnPending = true;
							turnPendingTime = timeLeft;
						}
					} else if ((currentKeys & 8196) != 0) {
						if (turnPending) {
							aimAngle += 2048;
							computeHeading();
							turnPending = false;
							turnPendingTime = 0;
						} else {
							turnPending = true;
							turnPendingTime = timeLeft;
						}
					} else {
						// With no key held, an armed turn-around expires once more than 500 time
						// units have passed, and the turn speed resets.
						if (turnPending && turnPendingTime - 500 > timeLeft) {
							turnPending = false;
							turnPendingTime = 0;
						}
						turnDelay = 6;
					}
				}
				moveShots(delta);
				break;

			}
			// Results: a key or the countdown returns to the map, while shots still in flight keep
			// moving.
			case 2: {
				int currentKeys = game.keysPressed & 135200;

				phaseTimer -= delta;

				if (currentKeys != 0 || phaseTimer < 0) {
					game.exitToMap();
					return;
				} else {
					if (shotCount > 0) moveShots(delta);
					break;
				}
			}
			// After a random end the player can scroll the description lines, clamped between 0
			// and lines minus visible lines, until confirming to the results.
			case 4: {
				int currentKeys;

				if (((currentKeys = game.keysPressed) & 135200) != 0) {
					phase = 2;
					phaseTimer = 2500;
					return;
				}
				if ((currentKeys & 33024) != 0) {
					int elementCount = game.descriptionLines.size();
					if (game.scrollOffset < elementCount - 
							game.visibleLines)
						game.scrollOffset++;
				} else if ((currentKeys & 8196) != 0) {
					if (game.scrollOffset > 0) game.scrollOffset--;
				}
				break;
			}
			// The intro panel gives way to the ready banner on a key or after the countdown; the
			// countdown is reset for phase 0.
			case 5: {
				phaseTimer -= delta;

				if ((game.keysPressed & 135200) != 0 || phaseTimer < 0) {
					phaseTimer = 2500;
					showHelp = game.profile.hasUnlock(11);
					phase = 0;
					game.setDescription(GameCanvas.getText(291));
					((GameCanvas) game).setSoftKeys(23, 8);
				}
				break;
			}
		}

		// Fruit keeps moving and spawning in every phase that reaches here.
		moveFruit(delta);

		// Rebuilds the draw list: hero first, then obstacles in the y order set by loadLevel, then
		// each fruit is added at the end and moved back by insertion until the entry before it is
		// not lower on screen.
		paintOrder[0] = 200;

		for (int i = 0; i < objCount; i++) {
			paintOrder[i + 1] = i + 300;
		}

		if (fruitCount > 0) {
			// Y 座標の順に描画順を並べ替える
			for (int i = 0; i < fruitCount; i++) {
				int yValue = yPos[i];

				int objectIndex = i + 1 + objCount;

				paintOrder[objectIndex] = i;

				int pre;
				objectIndex--;
				while (objectIndex >= 0) {
					pre = paintOrder[objectIndex];

					// Insertion step that moves fruit i up past every entry drawn lower on screen.
					// The hero marker (200) compares by heroY, fruit (<200) by yPos and obstacles
					// (>=300) by objY2, all in 12-bit fixed point, so later entries in paintOrder
					// are drawn over earlier ones.
					if ((pre == 200 && heroY << 12 > yValue)
							|| (pre < 200 && yPos[pre] > yValue)
							|| (pre >= 300 && objY2[pre - 300] << 12 > yValue)) {
						paintOrder[objectIndex] = paintOrder[objectIndex + 1];
						paintOrder[objectIndex + 1] = pre;
						objectIndex--;
					} else {
						break;
					}

				}
			}
		}
	}

	/**
	 * aimAngle is an angle in 4096 units per turn (1024 = 90 degrees). It is wrapped once each way,
	 * which holds because each step moves it by less than 4096.
	 */
	private void computeHeading() {
		// One wrap each way brings aimAngle into 0..4095.
		if (aimAngle < 0) {
			aimAngle += 4096;
		}
		if (aimAngle >= 4096) {
			aimAngle -= 4096;
		}

		// Builds the direction vector quadrant by quadrant from a table covering 0..1024 only,
		// with signs applied per quadrant. aimAngle 0 points up (headingY negative).
		if (aimAngle < 1024) {
			headingX = GameEngine.lookupSin(aimAngle);
			headingY = -GameEngine.lookupSin(1024 - aimAngle);
		} else if (aimAngle < 2048) {
			headingX = GameEngine.lookupSin(2048 - aimAngle);
			headingY = GameEngine.lookupSin(aimAngle - 1024);
		} else if (aimAngle < 3072) {
			headingX = -GameEngine.lookupSin(aimAngle - 2048);
			headingY = GameEngine.lookupSin(3072 - aimAngle);
		} else {
			headingX = -GameEngine.lookupSin(4096 - aimAngle);
			headingY = -GameEngine.lookupSin(aimAngle - 3072);
		}

		// Scales the speed by 44 / 32, the same factor loadLevel uses to turn map units into
		// pixels.
		headingX = headingX * 44 / 32;
		headingY = headingY * 44 / 32;
	}

	/**
	 * Moves every fruit by delta, steps its animation, and may spawn one new fruit. Removing a
	 * fruit shifts the rest down, so i is stepped back to handle the entry that moved into slot i.
	 */
	private void moveFruit(int delta) {
		boolean destroyed;

		for (int i = 0; i < fruitCount; i++) {
			destroyed = false;

			if (xAdd[i] != 0) {

				int nextX = xPos[i] + xAdd[i] * delta;

				// A fruit is kept while within 44 pixels outside the screen on either side; 180224
				// is 44 << 12.
				if (nextX >= -180224 && nextX <=
						(
								GameCanvas.screenWidth + 44
						) << 12) {
					xPos[i] = nextX;
				} else {
					removeFruit(i);
					i--;
					destroyed = true;
				}
			}

			if (!destroyed && yAdd[i] != 0) {
				int nextY = yPos[i] + yAdd[i] * delta;
				if (nextY >= -180224 && nextY <=
						(
								GameCanvas.screenHeight + 44
						) << 12) {
					yPos[i] = nextY;
				} else {
					removeFruit(i);
					i--;
					destroyed = true;
				}
			}

			// While falling, the tick counts to 6 and the fruit returns to walking. Otherwise the
			// tick runs 0 to twice the cycle for a back-and-forth animation, e.g. kind 0 resets at
			// 24, but kind 3 resets at one cycle and only plays forward.
			if (!destroyed) {
				fruitTick[i]++;
				if (fall[i]) {
					if (fruitTick[i] >= 6) {
						fruitTick[i] = 0;
						fall[i] = false;
					}
				} else {
					int kind = this.kind[i];
					int animationLength = frameCounts[kind] * 3;
					if (fruitTick[i] >= animationLength) {
						if (kind == 3) {
							fruitTick[i] = 0;
						} else {
							int doubleLength = animationLength << 1;
							if (fruitTick[i] >= doubleLength) {
								fruitTick[i] = 0;
							}
						}
					}
				}
			}
		}

		spawnTimer++;

		// A spawn roll picks kind 1 below 30, kind 2 below 70, kind 3 below 85 and kind 0
		// otherwise. The first spawn point serving that kind is used, and if none serves it
		// nothing spawns this time.
		if (spawnTimer > 20) {
			spawnTimer = 0;
			int luckFactor = GameEngine.getRand(0, 100);
			int point = -1;
			int kindIndex;

			if (luckFactor < 30) {
				kindIndex = 1;
			} else if (luckFactor < 70) {
				kindIndex = 2;
			} else if (luckFactor < 85) {
				kindIndex = 3;
			} else {
				kindIndex = 0;
			}

			for (int idx = 0; idx < spawnCount; idx++) {
				if (spawnKind[idx] == kindIndex) {
					point = idx;
					break;
				}
			}

			// Kinds 2 and 1 each have a variant, 4 and 5, picked when getRand(0, 2) returns 0; the
			// spawn point was already chosen from the base kind.
			if (kindIndex == 2 && GameEngine.getRand(0, 2) == 0) {
				kindIndex = 4;
			} else if (kindIndex == 1 && GameEngine.getRand(0, 2) == 0) {
				kindIndex = 5;
			}

			if (point > -1) {
				// Caps live fruit at 14 so removeFruit's shift by i + 1 always stays inside the
				// 15-element arrays.
				if (fruitCount < 14) {
					kind[fruitCount] = kindIndex;
					fruitTick[fruitCount] = 0;
					int startX = spawnX[point];
					int startY;
					// The spawn point's out-of-range coordinate picks the entry edge: the fruit
					// starts 22 pixels outside it, shifted by a random multiple of 4 pixels along
					// that edge, and walks inward at 144. Fruit from the left gets the 500 flip
					// flag.
					if ((startY = spawnY[point]) < 0) {
						xPos[fruitCount] = startX + (GameEngine.getRand(-2, 2) << 2) << 12;
						yPos[fruitCount] = -90112;
						xAdd[fruitCount] = 0;
						yAdd[fruitCount] = 144;
						fruitBase[fruitCount] = walkDownFrame[kindIndex];
					} else if (startX < 0) {
						xPos[fruitCount] = -90112;
						yPos[fruitCount] = startY + (GameEngine.getRand(-2, 2) << 2) << 12;
						xAdd[fruitCount] = 144;
						yAdd[fruitCount] = 0;
						fruitBase[fruitCount] = 500 + walkSideFrame[kindIndex];
					} else if (startX > GameCanvas.screenWidth) {
						xPos[fruitCount] = GameCanvas.screenWidth + 22 << 12;
						yPos[fruitCount] = startY + (GameEngine.getRand(-2, 2) << 2) << 12;
						xAdd[fruitCount] = -144;
						yAdd[fruitCount] = 0;
						fruitBase[fruitCount] = walkSideFrame[kindIndex];
					} else if (startY > GameCanvas.screenHeight) {
						xPos[fruitCount] = startX + (GameEngine.getRand(-2, 2) << 2) << 12;
						yPos[fruitCount] = GameCanvas.screenHeight + 22 << 12;
						xAdd[fruitCount] = 0;
						yAdd[fruitCount] = -144;
						fruitBase[fruitCount] = walkUpFrame[kindIndex];
					}
					// Kind 3 moves twice as fast and kinds 1 and 5 at five quarters, e.g. 144 * 5
					// >> 2 = 180.
					if (kindIndex == 3) {
						xAdd[fruitCount] <<= 1;
						yAdd[fruitCount] <<= 1;
					} else if (kindIndex == 1 || kindIndex == 5) {
						xAdd[fruitCount] = xAdd[fruitCount] * 5 >> 2;
						yAdd[fruitCount] = yAdd[fruitCount] * 5 >> 2;
					}
					fruitCount++;
				}
			}
		}
	}

	/**
	 * Removes fruit index by copying each later slot one down over it; indexes outside
	 * 0..fruitCount-1 are ignored.
	 */
	private void removeFruit(int index) {
		if (fruitCount == 0) {
			return;
		} else {
			if (index >= 0 && index < 15 && index < fruitCount) {
				for (int i = index; i < fruitCount; i++) {
					xPos[i] = xPos[i + 1];
					yPos[i] = yPos[i + 1];
					xAdd[i] = xAdd[i + 1];
					yAdd[i] = yAdd[i + 1];
					kind[i] = kind[i + 1];
					fruitTick[i] = fruitTick[i + 1];
					fruitBase[i] = fruitBase[i + 1];
					fall[i] = fall[i + 1];
					crush[i] = crush[i + 1];
				}
				fruitCount--;
			}
		}
	}

	/**
	 * Moves each shot, drops it once 44 pixels past the screen, then tests it against fruit and
	 * obstacles. Every removal steps i back so the shifted-in shot is handled.
	 */
	private void moveShots(int delta) {
		int nextY = 0;
		boolean destroyed;

		for (int i = 0; i < shotCount; i++) {
			destroyed = false;
			int startX = shotX[i];
			int nextX;

			if (shotVx[i] != 0) {
				if ((nextX = startX + shotVx[i] * delta) >= -180224 && nextX <=
						(
								GameCanvas.screenWidth + 44
						) << 12) {
					shotX[i] = nextX;
				} else {
					removeShot(i);
					i--;
					destroyed = true;
				}
			} else {
				nextX = startX;
			}

			if (!destroyed) {
				int startY = shotY[i];
				if (shotVy[i] != 0) {
					if ((nextY = startY + shotVy[i] * delta) >= -180224 && nextY <=
							(
									GameCanvas.screenHeight + 44
							) << 12) {
						shotY[i] = nextY;
					} else {
						removeShot(i);
						i--;
						destroyed = true;
					}
				} else {
					nextY = startY;
				}
			}

			if (!destroyed) {
				shotFrame[i]++;
				if (shotFrame[i] >= 2) {
					shotFrame[i] = 0;
				}

				for (int j = 0; j < fruitCount; j++) {
					int fruitX = xPos[j];
					int fruitY = yPos[j];
					int hitWidth = 180224;
					// Kinds 1 and 5 use a narrower box; flipped fruit, drawn from the other side,
					// has its box shifted left by that width.
					if (kind[j] == 1 || kind[j] == 5) {
						hitWidth = 118784;
					}

					if (fruitBase[j] >= 500) {
						fruitX -= hitWidth;
					}

					// Axis-aligned overlap test in 12-bit fixed point. The fruit box is hitWidth
					// wide (44 px, or 29 px for kinds 1 and 5) and 22 px tall. The shot box is 22
					// px wide and 11 px tall.
					if ((
							fruitY + 90112) > nextY && nextY + 45056 > fruitY && fruitX + hitWidth > nextX && nextX + 90112 > fruitX) {
						int fruitKind = kind[j];
						boolean shotSpent;
						// A shot hitting fruit already hit passes through, except kinds 1 and 5,
						// which still absorb it without scoring.
						if (crush[j]) {
							shotSpent = fruitKind == 1 || fruitKind == 5;
						} else {
							kindCount[fruitKind]++;
							fall[j] = true;
							fruitTick[j] = 0;
							crush[j] = true;
							// lastScore keeps the pre-hit value so paint() can colour the score
							// as rising. The two stay different until the next hit.
							lastScore = score;
							int points = 0;
							switch (fruitKind) {
								case 0:
									points = scoreKind0;
									break;
								case 1:
								case 5:
									points = scoreKind1;
									break;
								case 2:
								case 4:
									points = scoreKind2;
									break;
								case 3:
									points = scoreKind3;
									break;
								default:
									break;
							}

							score += points;
							// After the first hit kind 0 speeds up fourfold, kinds 2, 3 and 4
							// double, and kinds 1 and 5 keep their speed.
							if (fruitKind == 0) {
								xAdd[j] <<= 2;
								yAdd[j] <<= 2;
							} else if (fruitKind != 1 && fruitKind != 5) {
								xAdd[j] <<= 1;
								yAdd[j] <<= 1;
							}

							shotSpent = true;
						}

						if (shotSpent) {
							removeShot(i);
							i--;
							destroyed = true;
							break;
						}
					}
				}
			}

			// Obstacles stop a shot: each box is 44 pixels wide from objX and covers the 22 pixels
			// above objY2.
			if (!destroyed) {
				for (int k = 0; k < objCount; k++) {
					int blockX = objX[k] << 12;
					int blockY;
					if ((blockY = objY2[k] << 12) > nextY && nextY + 45056 > blockY - 90112 && blockX + 180224 > nextX && nextX + 90112 > blockX) {
						removeShot(i);
						i--;
						break;
					}
				}
			}
		}
	}

	private void removeShot(int index) {
		if (shotCount == 0) {
			return;
		} else {
			if (index >= 0 && index < 10 && index < shotCount) {
				// Same shift-down removal as removeFruit. shotCount is capped at 9 when firing,
				// so shotX[i + 1] stays inside the 10-slot arrays.
				for (int i = index; i < shotCount; i++) {
					shotX[i] = shotX[i + 1];
					shotY[i] = shotY[i + 1];
					shotVx[i] = shotVx[i + 1];
					shotVy[i] = shotVy[i + 1];
					shotFrame[i] = shotFrame[i + 1];
				}
				shotCount--;
			}
		}
	}

	/**
	 * Draws background, aim lines and the depth-sorted entries, then the score and funds, then the
	 * overlay for the current phase. Phases 5 and 2 return after their panels, so only other
	 * phases get the warning text and the hit effects.
	 */
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

		int aimX = heroX + (headingX >> 3);
		int aimY = heroY + (headingY >> 3);

		// The aim is drawn as a fan of lines from a 10-pixel square around the hero to a point one
		// eighth of the heading ahead.
		for (int i = 0; i < 10; i++) {
			g.setColor(39, 47, 107);
			g.drawLine(heroX + 5 - i, heroY, aimX, aimY);
			g.drawLine(heroX + 5 - 10, heroY - i, aimX, aimY);
			g.drawLine(heroX + 5, heroY - i, aimX, aimY);
			g.drawLine(heroX + 5 - i, heroY - 10, aimX, aimY);
		}

		for (int i = 0; i < fruitCount + 1 + objCount; i++) {
			int entry;
			if ((entry = paintOrder[i]) == 200) {
				// Shots are drawn when the hero entry comes up, so they share the hero's depth.
				for (int s = 0; s < shotCount; s++) {
					int sx = shotX[s] >> 12;
					int sy = shotY[s] >> 12;
					g.setColor(0);
					g.fillRect(sx - 1, sy - 1, 5, 5);
					img_objects.drawFrame(g, sx, sy - 60, 0, shotFrame[s] == 0 ? 1 : 0);
				}

				// Maps the 12-bit heading (0..4095) to one of 7 turret frames. Adding 256 centres
				// each frame on its heading, e.g. aimAngle 1024 gives (1280 * 7) >> 12 = 2.
				int frame = (aimAngle + 256) % 4096 * 7 >> 12;
				img_turret.drawFrame(g, heroX, heroY, frame, 0);
				// bob is applied only in the idle pose with no turning: poseTimer / 6 gives steps
				// 0..3 over the 24-tick cycle, and odd steps give 1 or -1.
				if (pose == 5) {
					int bob;
					if (turnDelay == 6) {
						int step;
						if ((step = poseTimer / 6) % 2 > 0) {
							bob = 2 - step;
						} else {
							bob = 0;
						}
					} else {
						bob = 0;
					}

					// Sixteen hero frames cover a full turn at 256 units each. The side offset
					// selects the facing variant, and bob adds a small idle sway only while no
					// move key is held (turnDelay == 6).
					frame = ((aimAngle >> 8) + 2 - side + bob) % 16;
				} else {
					// Firing poses use frames 16 to 19 after the 16 idle frames.
					frame = 16 + pose;
				}

				img_hero1.drawFrame(g, heroX, heroY, frame, 0);
			} else if (entry >= 300) {
				int ox = objX[entry - 300];
				int oy = objY2[entry - 300];
				int of = objFrame[entry - 300];

				try {
					img_objects.drawFrame(g, ox, oy, of, 4096);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int base;
				int flip;
				// Only bases above 500 are taken as flipped, matching the 500 + offset stored in
				// moveFruit.
				if ((base = fruitBase[entry]) > 500) {
					flip = 1;
					base -= 500;
				} else {
					flip = 0;
				}

				int k = kind[entry];
				if (fall[entry]) {
					img_fruit[k].drawFrame(g, xPos[entry] >> 12, yPos[entry] >> 12, base + frameCounts[k], flip);
				} else {
					int tick;
					// The second half of the tick range plays the frames back in reverse, e.g.
					// with 4 frames tick 20 becomes 24 - 20 - 1 = 3, frame 1.
					if ((tick = fruitTick[entry]) >= frameCounts[k] * 3) {
						tick = (frameCounts[k] * 3 << 1) - tick - 1;
					}

					img_fruit[k].drawFrame(g, xPos[entry] >> 12, yPos[entry] >> 12, base + tick / 3, flip);
				}
			}
		}

		GameEngine.selectFont(2);
		// The score is coloured by whether it rose since the hit before the last one, stayed the
		// same, or fell.
		if (lastScore == score) {
			game.setTextColor(0);
		} else if (lastScore < score) {
			game.setTextColor(5);
		} else {
			game.setTextColor(6);
		}

		String scoreText = String.valueOf(score / 10);
		int scoreWidth = GameEngine.stringWidth(2, scoreText);
		game.drawString(g, scoreText, GameCanvas.screenWidth - 5 - scoreWidth, 42, Graphics.TOP | Graphics.LEFT);
		game.sprites[5].drawFrame(g, GameCanvas.screenWidth - 2 - 5 - scoreWidth, 45, 6, 2048);
		int multiplier;
		if ((multiplier = game.profile.multiplier()) < 1) {
			multiplier = 1;
		}

		// Shown funds subtract the shot cost rounded up to whole units, e.g. 7 shots at cost 30
		// and multiplier 1 give (210 + 99) / 100 = 3.
		String fundsText = game.formatMoney(funds - (shotsFired * GameEngine.stats[13] * multiplier + 99) / 100, 2);
		int fundsWidth = GameEngine.stringWidth(2, fundsText);
		if (shotsFired > 0) {
			game.setTextColor(6);
		} else {
			game.setTextColor(0);
		}

		game.drawString(g, fundsText, GameCanvas.screenWidth - 5 - fundsWidth, 67, Graphics.TOP | Graphics.LEFT);
		game.sprites[5].drawFrame(g, GameCanvas.screenWidth - 2 - 5 - fundsWidth, 70, 8, 2048);
		if (phase == 4) {
			int bannerY = GameCanvas.screenHeight - 124 >> 1;
			game.drawBanner(g, bannerY);
		} else if (phase == 0) {
			int bannerY;
			// With help enabled the banner moves above the centre to make room for the help and
			// hint lines, with arrows and a hint icon blinking every 500 time units.
			if (showHelp) {
				boolean blink = phaseTimer / 500 % 2 == 0;
				int textY = GameCanvas.screenHeight >> 1;
				game.setTextColor(0);
				String help = GameCanvas.getText(385);
				int helpWidth = GameEngine.stringWidth(2, help);
				game.drawString(g, help, GameCanvas.screenWidth - helpWidth >> 1, textY, Graphics.TOP | Graphics.LEFT);
				if (blink) {
					img_arrow_l.draw(g, (GameCanvas.screenWidth - helpWidth >> 1) - 5, textY - 5, 2048);
					img_arrow_r.draw(g, (GameCanvas.screenWidth + helpWidth >> 1) + 5, textY - 5, 0);
				}

				String hint = GameCanvas.getText(386);
				int hintWidth = GameEngine.stringWidth(2, hint);
				textY += 60;
				game.drawString(g, hint, GameCanvas.screenWidth - hintWidth >> 1, textY, Graphics.TOP | Graphics.LEFT);
				game.sprites[5].drawFrame(g, (GameCanvas.screenWidth - hintWidth >> 1) - 30, textY + 15, 20, 0);
				game.sprites[5].drawFrame(g, (GameCanvas.screenWidth - hintWidth >> 1) - 30, textY + 15 - (blink ? 23 : 15), 21, 0);
				bannerY = (GameCanvas.screenHeight >> 1) - 124 - 5;
			} else {
				bannerY = GameCanvas.screenHeight - 124 >> 1;
			}

			game.drawBanner(g, bannerY);
		} else {
			// Intro panel: three 45-pixel rows plus 15 per description line, with a fourth row
			// when layout is not 3, 4 or 5. Rows are hidden for the kinds loadLevel leaves out at
			// those locations.
			if (phase == 5) {
				int size = game.descriptionLines.size();
				int panelHeight = 135 + size * 15;
				if (layout != 4 && layout != 5 && layout != 3) {
					panelHeight += 45;
				}

				int y = GameCanvas.screenHeight - panelHeight >> 1;
				int x = GameCanvas.screenWidth - 100 >> 1;
				GameEngine.drawPanel(g, x, y - 5, 100, panelHeight + 10);
				x += 5;
				GameEngine.selectFont(1);
				game.setTextColor(2);
				if (size > 0) {
					for (int k = 0; k < size; k++) {
						game.drawString(g, (String) game.descriptionLines.elementAt(k), GameCanvas.screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
						y += 15;
					}
				}

				GameEngine.selectFont(2);
				game.setTextColor(5);
				if (layout != 4) {
					g.setClip(0, y, GameCanvas.screenWidth, 40);
					img_fruit[3].drawFrame(g, x + 15, y + 49, walkDownFrame[3], 0);
					game.drawString(g, String.valueOf(scoreKind3 / 10), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
					y += 45;
				}

				g.setClip(0, y, GameCanvas.screenWidth, 40);
				img_fruit[2].drawFrame(g, x, y + 54, walkDownFrame[2], 0);
				img_fruit[4].drawFrame(g, x + 30, y + 51, walkDownFrame[4], 0);
				game.drawString(g, String.valueOf(scoreKind2 / 10), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
				y += 45;
				game.setTextColor(0);
				g.setClip(0, y, GameCanvas.screenWidth, 40);
				img_fruit[1].drawFrame(g, x, y + 53, walkDownFrame[1], 0);
				img_fruit[5].drawFrame(g, x + 30, y + 53, walkDownFrame[5], 0);
				game.drawString(g, String.valueOf(scoreKind1 / 10), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
				y += 45;
				if (layout != 5 && layout != 3) {
					game.setTextColor(6);
					g.setClip(0, y, GameCanvas.screenWidth, 40);
					img_fruit[0].drawFrame(g, x + 15, y + 38, walkDownFrame[0], 0);
					game.drawString(g, String.valueOf(scoreKind0 / 10), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
				}

				g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				return;
			}
			// Results panel: empty kind groups drop their row, and icons in each row are spaced so
			// the largest count fits in 40 pixels, e.g. 5 hits give 8 pixels.
			if (phase == 2) {
				int[] counts = new int[4];
				int spacing = 100;
				int rows = 4;

				counts[0] = kindCount[3];
				counts[1] = kindCount[2] + kindCount[4];
				counts[2] = kindCount[1] + kindCount[5];
				counts[3] = kindCount[0];

				for (int k = 0; k < 4; k++) {
					if (counts[k] == 0) {
						rows--;
					} else {
						int step;
						if ((step = 40 / counts[k]) < spacing) {
							spacing = step;
						}
					}
				}

				int panelHeight = rows * 45 + 15;
				int y = GameCanvas.screenHeight - panelHeight >> 1;
				int x = GameCanvas.screenWidth - 100 >> 1;
				GameEngine.drawPanel(g, x, y - 5, 100, panelHeight + 10);
				x += 5;
				GameEngine.selectFont(2);
				game.setTextColor(5);
				int count;
				if ((count = counts[0]) > 0) {
					g.setClip(0, y, GameCanvas.screenWidth, 40);

					for (int n = 0; n < count; n++) {
						img_fruit[3].drawFrame(g, x + n * spacing, y + 49, walkDownFrame[3], 0);
					}

					game.drawString(g, String.valueOf(count * (scoreKind3 / 10)), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
					y += 45;
				}

				if (counts[1] > 0) {
					int countA = kindCount[2];
					int countB = kindCount[4];
					g.setClip(0, y, GameCanvas.screenWidth, 40);

					for (int n = 0; n < countA; n++) {
						img_fruit[2].drawFrame(g, x + n * spacing, y + 54, walkDownFrame[2], 0);
					}

					for (int n = 0; n < countB; n++) {
						img_fruit[4].drawFrame(g, x + (countA + n) * spacing, y + 51, walkDownFrame[4], 0);
					}

					game.drawString(g, String.valueOf((countA + countB) * (scoreKind2 / 10)), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
					y += 45;
				}

				if (counts[2] > 0) {
					int countA = kindCount[1];
					int countB = kindCount[5];
					game.setTextColor(0);
					g.setClip(0, y, GameCanvas.screenWidth, 40);

					for (int n = 0; n < countA; n++) {
						img_fruit[1].drawFrame(g, x + n * spacing, y + 53, walkDownFrame[1], 0);
					}

					for (int n = 0; n < countB; n++) {
						img_fruit[5].drawFrame(g, x + (countA + n) * spacing, y + 53, walkDownFrame[5], 0);
					}

					game.drawString(g, String.valueOf((countA + countB) * (scoreKind1 / 10)), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
					y += 45;
				}

				if ((count = counts[3]) > 0) {
					game.setTextColor(6);
					g.setClip(0, y, GameCanvas.screenWidth, 40);

					for (int n = 0; n < count; n++) {
						img_fruit[0].drawFrame(g, x + n * spacing, y + 38, walkDownFrame[0], 0);
					}

					game.drawString(g, String.valueOf(count * (scoreKind0 / 10)), GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
					y += 45;
				}

				g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				GameEngine.selectFont(1);
				game.setTextColor(2);
				String total = GameCanvas.getText(293) + ' ' + score / 10;
				game.drawString(g, total, GameCanvas.screenWidth - x, y, Graphics.TOP | Graphics.RIGHT);
				return;
			}

			// In play, the gauge width is the share of time left, e.g. 30000 of 60000 gives 71 of
			// 142 pixels, green while above targetPercent.
			int gaugeX = GameCanvas.screenWidth - 176 >> 1;

			if (100 * timeLeft / phaseTimer > targetPercent) {
				g.setColor(0, 255, 0);
			} else {
				g.setColor(255, 0, 0);
			}

			g.fillRect(gaugeX + 17, 14, 142 * timeLeft / phaseTimer, 16);
			img_gauge.draw(g, gaugeX, 2, 0);
			img_marker.drawFrame(g, gaugeX + 17 + 142 * targetPercent / 100 - 6, 2, 0, 0);
			g.setColor(0);
		}

		// Blinks the warning on 4-tick halves while warningTicks counts down after the miss window
		// opens.
		if (warningTicks > 0 && (warningTicks >> 2) % 2 == 0) {
			game.setTextColor(0);
			game.drawString(g,
					GameCanvas.getText(292),
					GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 18 >> 1, Graphics.TOP | Graphics.HCENTER);
		}

		// Hit effects are drawn last, over everything, for each fruit still falling, with per-kind
		// frame and offsets.
		for (int i = 0; i < fruitCount + 1 + objCount; i++) {
			int entry;
			if ((entry = paintOrder[i]) < 200) {
				int k = kind[entry];
				if (fall[entry]) {
					int frame = 2;
					int offsetY = 54;
					int offsetX = 20;
					if (k == 3) {
						offsetY = 49;
						offsetX = 0;
					} else if (k == 0) {
						frame = 3;
						offsetY = 38;
						offsetX = 20;
					} else if (k == 1 || k == 5) {
						frame = 0;
						offsetY = 53;
						offsetX = 0;
					}

					img_effect.drawFrame(g, (xPos[entry] >> 12) + offsetX, (yPos[entry] >> 12) - offsetY, frame, 5120);
				}
			}
		}
	}

	/**
	 * Builds the background image and fills hero, spawn and obstacle data for one location. Any
	 * exception while reading a stage file is ignored, leaving unread tiles and entries at zero.
	 */
	public final void loadLevel(int locId) {

		String stageName = "leaf1";
		// Location 0 maps to leaf3, 2 to leaf2, 3 to leaf4 and 10 to busk1; all others use leaf1.
		switch (locId) {
			case 0:
				stageName = "leaf3";
				break;
			case 2:
				stageName = "leaf2";
				break;
			case 3:
				stageName = "leaf4";
				break;
			case 10:
				stageName = "busk1";
				break;
		}

		int tileMap[][] = new int[7][6];
		DataInputStream dis;

		try {
			dis = new DataInputStream(
					getClass().getResourceAsStream(stageName + ".dat"));
			// Two leading bytes are skipped; the 42 tile bytes that follow fill the 7-row by
			// 6-column map one column at a time.
			dis.read();
			dis.read();
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 7; j++) {
					tileMap[j][i] = dis.read();
				}
			}
			dis.close();
		} catch (Exception _ex) {
		}

		// The 264 by 308 pixel board is centred horizontally; it is centred vertically except at
		// location 10, where it sits against the bottom.
		int left = GameCanvas.screenWidth - 264 >> 1;
		int top = GameCanvas.screenHeight - 308;
		if (locId != 10) {
			top >>= 1;
		}

		background = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		Graphics bg = background.getGraphics();
		bg.setColor(0);
		bg.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Sprite tiles = Sprite.load(106, 0);
		tiles.prepare();

		for (int row = 0; row < 7; row++) {
			for (int col = 0; col < 6; col++) {
				tiles.drawFrame(bg, left + col * 44, top + row * 44, tileMap[row][col], 32768);
			}
		}

		Sprite.unload(106);
		Sprite board = Sprite.load(107, 8224);
		board.prepare();
		objCount = 0;
		spawnCount = 0;
		int entries[][] = new int[16][3];
		int entryCount = 0;

		try {
			dis = new DataInputStream(
					getClass().getResourceAsStream(stageName + "_object_data.dat"));
			// A count byte is followed by x, y and type bytes per entry; coordinates are scaled by
			// 44 / 32 into pixels.
			entryCount = dis.read();

			for (int i = 0; i < entryCount; i++) {
				int rawX = dis.read();
				int rawY = dis.read();
				int type = dis.read();

				entries[i][0] = rawX * 44 / 32;
				entries[i][1] = rawY * 44 / 32;
				entries[i][2] = type;
			}

			dis.close();
		} catch (Exception _ex) {
		}

		for (int i = 0; i < entryCount; i++) {
			int type;
			// Type 1 places the hero, 2 to 5 add spawn points, 6 to 9 are drawn into the
			// background with 7 shown as 6, and 10 to 15 add obstacles with frames 1 to 6.
			switch (type = entries[i][2]) {
				case 1:
					heroX = entries[i][0] + left;
					heroY = entries[i][1] + top;
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					// Some locations leave out a spawn kind: location 4 drops type 5, and
					// locations 3 and 5 drop type 2. paint() hides the matching score rows.
					if (!(locId == 4 && type == 5 || (locId == 5 || locId == 3) && type == 2)) {

						int x = entries[i][0];
						int y = entries[i][1];
						boolean edge = false;
						// 画面端の出現位置
						if (y < 22) {
							y = -1;
							edge = true;
						} else if (y > 286) {
							y = GameCanvas.screenHeight + 1;
							edge = true;
						}

						if (edge) {
							if ((x += left) < 11) {
								x = 11;
							}

							if (x > GameCanvas.screenWidth - 33) {
								x = GameCanvas.screenWidth - 33;
							}
						} else {
							if (x < 22) {
								x = -1;
								edge = true;
							} else if (x > 264) {
								x = GameCanvas.screenWidth + 1;
								edge = true;
							}

							if (edge) {
								if ((y += top) < 11) {
									y = 11;
								}

								if (y > GameCanvas.screenHeight - 33) {
									y = GameCanvas.screenHeight - 33;
								}
							}
						}
						spawnX[spawnCount] = x;
						spawnY[spawnCount] = y;
						// Types 2..5 become spawn kinds 0..3, which moveFruit looks up by kind.
						spawnKind[spawnCount] = type - 2;
						spawnCount++;
					}
					break;
				case 6:
				case 7:
				case 8:
				case 9:
					if (type == 7) {
						type = 6;
					}
					board.drawFrame(bg, left + entries[i][0], top + entries[i][1], type - 6, 36864);
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					objX[objCount] = entries[i][0] + left;
					objY2[objCount] = entries[i][1] + top;
					objFrame[objCount] = type - 10 + 1;
					objCount++;
					break;
				default:
					break;
			}
		}

		if (locId == 10) {
			board.drawFrame(bg, GameCanvas.screenWidth >> 1, top + 220, 4, 34816);
			board.drawFrame(bg, GameCanvas.screenWidth >> 1, top + 220, 4, 32769);
		}

		Sprite.unload(107);
		// Keeps the hero inside the screen even when the data places it off the board.
		if (heroX < 0) {
			heroX = 0;
		} else if (heroX > GameCanvas.screenWidth) {
			heroX = GameCanvas.screenWidth;
		}

		if (heroY < 0) {
			heroY = 0;
		} else if (heroY > GameCanvas.screenHeight) {
			heroY = GameCanvas.screenHeight;
		}

		// 障害物を Y 座標順に並べ替える
		for (int i = 1; i < objCount; i++) {
			int keyY = objY2[i];
			int j = i - 1;

			while (objY2[j] > keyY) {
				int savedX = objX[j];
				int savedY = objY2[j];
				int savedFrame = objFrame[j];

				objX[j] = objX[j + 1];
				objY2[j] = objY2[j + 1];
				objFrame[j] = objFrame[j + 1];
				objX[j + 1] = savedX;
				objY2[j + 1] = savedY;
				objFrame[j + 1] = savedFrame;
				if (--j < 0) {
					break;
				}
			}
		}
	}
}
