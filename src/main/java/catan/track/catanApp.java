/*
 * Tracks the dice rolls of a board-game session and compares each player's actual resource gain
 * with the gain the dice odds predict, drawn as a full-screen Processing sketch. Each screen is an
 * inner Screen subclass with an active flag; draw() and mousePressed() both hand work to the first
 * active screen in the same fixed order, and every click handler deactivates its own screen before
 * activating the next one. The games list is shared state, and its last entry is the game all
 * screens read and update. Recording a roll updates Game.counts and then each Player's expected,
 * actual and robbed totals. Adding a settlement or moving the robber goes through the
 * choose-player screen and then the resource-and-number screen, with movingRobber deciding which
 * of the two it does.
 */
package catan.track;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import processing.core.PApplet;
import processing.core.PImage;

public class catanApp extends PApplet {

	/**
	 * Only the active flags of these screens decide what draw and mousePressed do; setup activates
	 * the home screen alone, and each handler switches by deactivating before activating.
	 */
	Homescreen homescreen;
	Rollscreen rollscreen;
	Gamescreen gamescreen;
	Playerscreen playerscreen;
	ChoosePlayerscreen choosePlayerscreen;
	ChooseSettlementscreen chooseSettlementscreen;
	Statsscreen statsscreen;

	/**
	 * New Game appends here, and only the last entry is ever read, through getCurrentGame or the
	 * same index expression in rollscreenPressed.
	 */
	ArrayList<Game> games;

	/**
	 * Mirrors whether the name button has toggled the keyboard open; Done forces it back to false.
	 */
	boolean keyboard = false;
	/**
	 * Set by Move Robber and read when the settlement screen's Add is pressed: while true, that
	 * press blocks a settlement instead of adding one, and then clears the flag.
	 */
	boolean movingRobber = false;
	

	/**
	 * Picks the larger text size, the 200-pixel roll buttons, and the tripled size that the
	 * five-argument Button constructor applies.
	 */
	boolean PHONE = true;

	/**
	 * Screens are built here rather than as field initializers because their constructors and
	 * fields read width, height and loadImage, which are ready only once settings() has sized the
	 * window.
	 */
	public void setup() {

		if (PHONE == true) {
			textSize(64);
		} else {
			textSize(32);
		}
		// Centring text on both axes is what lets Button.display draw its prompt at the button's
		// own centre point.
		textAlign(CENTER, CENTER);

		homescreen = new Homescreen();
		homescreen.activate();
		rollscreen = new Rollscreen();
		gamescreen = new Gamescreen();

		playerscreen = new Playerscreen();
		choosePlayerscreen = new ChoosePlayerscreen();
		chooseSettlementscreen = new ChooseSettlementscreen();
		statsscreen = new Statsscreen();
		
		games = new ArrayList<Game>();
	}

	public void draw() {

		// Clearing the whole frame first means only the first active screen below is visible; the
		// home and game screens also cover it with a full-window image.
		background(100, 100, 150);

		if (homescreen.isActive()) {
			homescreen.show();
		} else if (rollscreen.isActive()) {
			rollscreen.show();
			// The bar chart is drawn after the buttons, so each bar sits beside its roll button on
			// the same frame.
			rollscreen.showLiveDistribution(getCurrentGame());
		} else if (gamescreen.isActive()) {
			gamescreen.show();
		} else if (playerscreen.isActive()) {
			playerscreen.show();
		} else if (choosePlayerscreen.isActive()) {
			choosePlayerscreen.show();
		} else if (chooseSettlementscreen.isActive()) {
			chooseSettlementscreen.show();
		} else if (statsscreen.isActive()) {
			statsscreen.show(getCurrentGame());
		}
	}

	/**
	 * Uses the same order as draw, so a click always goes to the screen that was drawn.
	 */
	public void mousePressed() {
		if (homescreen.isActive()) {
			homescreenPressed();

		} else if (rollscreen.isActive()) {
			rollscreenPressed();

		} else if (gamescreen.isActive()) {
			gamescreenPressed();

		} else if (playerscreen.isActive()) {
			playerscreenPressed();

		} else if (choosePlayerscreen.isActive()) {
			choosePlayerscreenPressed();

		} else if (chooseSettlementscreen.isActive()) {
			chooseSettlementscreenPressed();
		} else if (statsscreen.isActive()){
			statsscreenPressed();
		}

	}

	/**
	 * Only the player screen takes typed input; the name and the name button's label are given the
	 * same new text, so what is shown is what Done will use. Typing appends to the current text,
	 * so starting from "player 1" a typed x gives "player 1x".
	 */
	public void keyPressed() {
		if (playerscreen.isActive()) {
			String prompt = playerscreen.getOpenKeyboardButton().getPrompt();
			// Android key codes: 67 is delete (backspace), 59 is shift
			if (keyCode == 67) {
				if (prompt.length() > 0) {
					prompt = prompt.substring(0, prompt.length() - 1);
				}
			} else if (keyCode == 67) {
				prompt = "";
			} else if (keyCode == 59) {
				// Shift adds no character of its own, so the text is left as it was.
				;
			} else {
				prompt = prompt + key;
			}
			playerscreen.updateName(prompt);
			playerscreen.getOpenKeyboardButton().updatePrompt(prompt);
		}
	}

	/**
	 * The two checks are separate ifs, not else-if. Done adds a Player under the current name to
	 * the current game; the name is not reset, so the next Add Player visit starts from the last
	 * name typed.
	 */
	public void playerscreenPressed() {
		if (playerscreen.getOpenKeyboardButton().mouseOver()) {
			if (!keyboard) {
				openKeyboard();
				keyboard = true;
			} else {
				closeKeyboard();
				keyboard = false;
			}
		}
		if (playerscreen.getDoneButton().mouseOver()) {
			closeKeyboard();
			keyboard = false;
			String name = playerscreen.getName();
			Player player = new Player(name);
			getCurrentGame().addPlayer(player);
			playerscreen.deactivate();
			gamescreen.activate();
		}
	}

	// On the desktop core a hardware keyboard is always there, so there is nothing to open or close.
	public void openKeyboard() {}
	public void closeKeyboard() {}

	/**
	 * A new game must reset the roll labels, because they show per-game counts and are kept on the
	 * one shared Rollscreen. Continue does nothing until at least one game exists.
	 */
	public void homescreenPressed() {
		if (homescreen.getNewGameButton().mouseOver()) {
			Game g = new Game();
			games.add(g);
			rollscreen.reset();
			homescreen.deactivate();
			gamescreen.activate();
			return;
		} else if (homescreen.getContinueGameButton().mouseOver() && !games.isEmpty()) {
			homescreen.deactivate();
			gamescreen.activate();
			return;
		} else {
			return;
		}
	}

	public void rollscreenPressed() {
		if (rollscreen.getHomeButton().mouseOver()) {
			// Passing null clears the selection and unhighlights every roll button, so leaving
			// never keeps a half-made choice.
			rollscreen.selectRoll(null);
			rollscreen.deactivate();
			gamescreen.activate();
		} else {
			// mouseOver tests the button's area even while Choose Roll is hidden, so rollChoosen()
			// is what stops a tap on that empty spot from recording a roll.
			if (rollscreen.getChooseRollButton().mouseOver()
					&& rollscreen.rollChoosen()) {
				Game currentGame = games.get(games.size() - 1);

				Button chosen = rollscreen.getSelectedRoll();
				// The roll value is parsed back from the label by getVal, so labels must keep the
				// "N: (count)" form.
				int value = chosen.getVal();
				currentGame.addRoll(value);
				// Read after addRoll, so the count includes this roll: the third 8 sets counts[6]
				// to 3 and the label becomes "8: (3)".
				int count = currentGame.getCounts()[chosen.getVal() - 2];
				String newPrompt = chosen.getVal() + ": (" + count + ")";
				chosen.updatePrompt(newPrompt);

				chosen.unhighlight();
				rollscreen.selectRoll(null);
				
				ArrayList<Player> currentPlayers = currentGame.getPlayers();
				// Each player's expected total grows by the per-roll expectation and the actual
				// total by what this roll paid, so the two are compared over the same number of
				// rolls; calcLuck only reports the difference.
				for (Player p:currentPlayers){
					p.calculateExpectedResourceGain();
					p.actualResourceGain(value);
					p.calcLuck();
				}

			} else {
				// Tapping a number moves the highlight to it and records it; the earlier choice is
				// unhighlighted first so only one roll shows as chosen.
				for (Button button : rollscreen.getButtons()) {
					if (button.mouseOver()) {
						if (rollscreen.getSelectedRoll() != null) {
							rollscreen.getSelectedRoll().unhighlight();
						}
						button.highlight();
						rollscreen.selectRoll(button);
						return;
					}
				}
			}
		}

	}

	/**
	 * The else-if chain lets only the first matching button act. Both Add Settlement and Move
	 * Robber need at least one player, and both rebuild the player buttons with update so newly
	 * added players appear; movingRobber is the only thing that tells the next screens which task
	 * they serve.
	 */
	public void gamescreenPressed() {
		if (gamescreen.getHomeButton().mouseOver()) {
			gamescreen.deactivate();
			homescreen.activate();
		} else if (gamescreen.getAddPlayerButton().mouseOver()) {
			gamescreen.deactivate();
			playerscreen.activate();
		} else if (gamescreen.getRollButton().mouseOver()) {
			gamescreen.deactivate();
			rollscreen.activate();
		} else if (gamescreen.getSettlementButton().mouseOver() && !getCurrentGame().getPlayers().isEmpty()) {
			gamescreen.deactivate();
			choosePlayerscreen.activate();
			choosePlayerscreen.update(getCurrentGame());
		} else if (gamescreen.getStatsButton().mouseOver()) {
			gamescreen.deactivate();
			statsscreen.activate();
		} else if (gamescreen.getMoveRobberButton().mouseOver() && !getCurrentGame().getPlayers().isEmpty()) {
			gamescreen.deactivate();
			this.movingRobber = true;
			choosePlayerscreen.activate();
			choosePlayerscreen.update(getCurrentGame());
		}
		return;
	}

	/**
	 * A player button's prompt is the player's name, so it is used to look the Player up in the
	 * current game; the choice is stored on choosePlayerscreen, which the settlement screen reads
	 * after this screen is deactivated.
	 */
	public void choosePlayerscreenPressed() {
		for (Button button : choosePlayerscreen.getButtons()) {
			if (button.mouseOver()) {
				String name = button.getPrompt();
				Player player = getCurrentGame().getPlayer(name);
				choosePlayerscreen.selectPlayer(player);
				choosePlayerscreen.deactivate();
				chooseSettlementscreen.activate();
				break;
			}
		}
	}

	/**
	 * Add acts only once both a resource and a number are chosen; otherwise the click falls
	 * through to the selection loops below, which change which button is highlighted.
	 */
	public void chooseSettlementscreenPressed() {
		if (chooseSettlementscreen.getDoneButton().mouseOver()) {
			if (chooseSettlementscreen.numSelected()) {
				if (chooseSettlementscreen.resourceSelected()) {
					Button resource = chooseSettlementscreen
							.getSelectedResource();
					resource.unhighlight();
					Button num = chooseSettlementscreen.getSelectedNum();
					num.unhighlight();

					// Selections are cleared before leaving so the next visit starts with nothing
					// chosen.
					chooseSettlementscreen.selectResource(null);
					chooseSettlementscreen.selectRoll(null);

					Player player = choosePlayerscreen.getSelectedPlayer();

					String type = resource.getPrompt();
					// Number buttons are labelled with a bare number such as "8", with no colon,
					// so they are parsed directly; getVal would give -1 for them.
					int number = Integer.parseInt(num.getPrompt());
					if (movingRobber) {
						// Unblocking every other settlement of every player first means only
						// settlements with this number and type can stay blocked. Moving the
						// robber from wheat 6 to ore 8 frees all wheat-6 settlements before the
						// chosen player's ore-8 settlement is blocked.
						for (Player p : getCurrentGame().getPlayers()) {
							p.unblockExcept(number, type);
						}

						player.blockSettlement(number, type);
						movingRobber = false;

					} else {
						player.addSettlement(new Settlement(type, number));
					}

					chooseSettlementscreen.deactivate();
					gamescreen.activate();
				}
			}
		}
		// Resource and number choices are independent, each keeping one highlighted button, so
		// they can be picked in either order.
		for (Button button : chooseSettlementscreen.getResourceButtons()) {
			if (button.mouseOver()) {
				if (chooseSettlementscreen.getSelectedResource() != null) {
					chooseSettlementscreen.getSelectedResource().unhighlight();
				}
				button.highlight();
				chooseSettlementscreen.selectResource(button);
				break;
			}
		}
		for (Button button : chooseSettlementscreen.getNumButtons()) {
			if (button.mouseOver()) {
				if (chooseSettlementscreen.getSelectedNum() != null) {
					chooseSettlementscreen.getSelectedNum().unhighlight();
				}
				button.highlight();
				chooseSettlementscreen.selectRoll(button);
				break;
			}
		}

	}

	public void statsscreenPressed() {
		if (statsscreen.getHomeButton().mouseOver()){
			statsscreen.deactivate();
			gamescreen.activate();
		}
	}



	/**
	 * Buttons come from the five-argument constructor, so on a phone they are drawn three times
	 * their given size.
	 */
	public class Homescreen extends Screen {
		PImage catanBoard = loadImage("backgroundIMG2.jpg");
		Button newGameButton, continueButton;

		Homescreen() {
			this.newGameButton = new Button(width / 2, height / 3, 180, 70,
					"New Game");
			this.continueButton = new Button(width / 2, height / 4 * 2, 180,
					70, "Continue");
		}

		public void show() {
			// The warning is only printed; the screen is still drawn.
			if (!this.active) {
				System.out.println("trying to show homescreen but not active");
			}
			image(catanBoard, 0, 0, width, height);
			newGameButton.display();
			continueButton.display();
		}

		public Button getNewGameButton() {
			return this.newGameButton;
		}

		public Button getContinueGameButton() {
			return this.continueButton;
		}
	}

	/**
	 * Eleven buttons cover the sums 2 to 12, with button i for sum i + 2, the same indexing as
	 * Game.counts. They use the six-argument constructor with large false, so buttonWidth and
	 * buttonHeight are used unscaled.
	 */
	public class Rollscreen extends Screen {
		PImage catanBoard = loadImage("backgroundIMG2.jpg");
		int buttonWidth, buttonHeight, buttonX;
		Button homeButton;
		Button[] rollButtons;
		Button chooseRollButton;
		Button selectedRoll;
		boolean rollSelected = false;

		Rollscreen() {
			if (PHONE == true) {
				buttonWidth = 200;
			} else {
				buttonWidth = 100;
			}
			// Each row is buttonHeight tall plus one pixel, starting three rows down: with height
			// 1920, buttonHeight is 128, so rows 0 and 1 are centred at 384 and 513.
			buttonHeight = height / 15;
			buttonX = width / 4;
			homeButton = new Button(width / 3 / 2, height / 13, 90, 60, "Back");
			rollButtons = new Button[11];
			for (int i = 0; i < rollButtons.length; i++) {
				rollButtons[i] = new Button(buttonX, i * buttonHeight + i
						+ buttonHeight * 3, buttonWidth, buttonHeight,
						Integer.toString(i + 2) + ": (0)", false);
			}
			chooseRollButton = new Button(width / 6 * 4,
					height / 13, 190, 60, "Choose Roll");
		}

		/**
		 * Each button's sum is parsed back from its own label with getVal before the count is set
		 * to zero.
		 */
		public void reset() {
			for (Button b : rollButtons) {
				b.updatePrompt(b.getVal() + ": (0)");
			}
		}

		public void show() {
			if (!this.isActive()) {
				System.out
						.println("trying to show rollscreen but not active");
			}
			if (rollSelected == true) {
				chooseRollButton.display();
			}
			homeButton.display();

			for (Button button : rollButtons) {
				button.display();
			}

		}

		/**
		 * A non-null button is only recorded, not highlighted; callers highlight it themselves.
		 */
		public void selectRoll(Button rollButton) {
			if (rollButton == null) {
				selectedRoll = null;
				rollSelected = false;
				for (Button button : rollButtons) {
					button.unhighlight();
				}
			} else {
				selectedRoll = rollButton;
				rollSelected = true;
			}

		}

		public Button getSelectedRoll() {
			return selectedRoll;
		}

		public boolean rollChoosen() {
			return this.rollSelected;
		}

		/**
		 * Bars are scaled against the largest count, so the most frequent sum spans 11/20 of the
		 * width: with a largest count of 4, a sum rolled twice gets half of that. Before any roll,
		 * max stays 0 and each width is 0/0, which in float arithmetic is NaN rather than an
		 * exception.
		 */
		public void showLiveDistribution(Game game) {
			int[] counts = game.getCounts();
			float max = 0;
			for (int i : counts) {
				if (i > max) {
					max = i;
				}
			}

			int k = 0;
			for (int i : counts) {
				rectMode(CORNER);
				// The bar starts at the roll button's right edge, buttonX + buttonWidth/2, and its
				// top is raised by a third of a row so the 0.66-row bar is centred on that row.
				rect(buttonX + buttonWidth/2, k * buttonHeight + k
						+ buttonHeight * 3 - buttonHeight/3, (width/20*11)*(i/max), buttonHeight * 0.66f);
				k++;
			}
		}

		/**
		 * Same layout as the live chart, but bars grow a fixed 30 pixels per roll instead of being
		 * scaled to the largest count.
		 */
		public void showDistribution(Game game) {
			int counts[] = game.getCounts();
			int k = 0;
			for (int i : counts) {
				rectMode(CORNER);
				rect(buttonX + buttonWidth/2, k * buttonHeight + k
						+ buttonHeight * 3 - buttonHeight/3, i * 30, buttonHeight * 0.66f);
				k++;
			}
		}

		public Button[] getButtons() {
			return rollButtons;
		}

		public Button getHomeButton() {
			return this.homeButton;
		}

		public Button getChooseRollButton() {
			return this.chooseRollButton;
		}

	}

	/**
	 * Every button is centred horizontally and placed at a fraction of the screen height, and all
	 * use the five-argument constructor, so they scale with PHONE.
	 */
	public class Gamescreen extends Screen {
		Button homeButton, rollButton, statsButton, addPlayerButton,
				addSettlementButton, playerInfoButton, moveRobberButton;
		PImage catanBoard = loadImage("backgroundIMG2.jpg");

		Gamescreen() {
			this.homeButton = new Button(width - width / 8, height / 13, 90,
					60, "Home");
			this.rollButton = new Button(width / 2, height / 2, 200, 60,
					"Roll the Dice");
			this.statsButton = new Button(width / 2, height / 8, 180,
					60, "View Stats");
			this.addPlayerButton = new Button(width / 2, height / 4, 200,
					60, "Add Player");
			this.addSettlementButton = new Button(width / 2, height / 3, 240,
					60, "Add Settlement");
			this.playerInfoButton = new Button(width / 2,
					height / 10 * 9, 200, 60, "Player Info");
			this.moveRobberButton = new Button(width / 2,
					height / 8 * 6, 200, 60, "Move Robber");
		}

		public void show() {
			if (!this.active) {
				System.out
						.println("trying to show gamescreen but not active");
			}
			image(catanBoard, 0, 0, width, height);
			rollButton.display();
			addPlayerButton.display();
			homeButton.display();
			addSettlementButton.display();
			statsButton.display();
			playerInfoButton.display();
			moveRobberButton.display();
		}

		/**
		 * Writes the current players' names to the console; nothing is drawn.
		 */
		public void displayPlayers(Game game) {
			for (Player player : game.getPlayers()) {
				System.out.println(player.getName());
			}
		}

		public Button getHomeButton() {
			return this.homeButton;
		}

		public Button getRollButton() {
			return this.rollButton;
		}

		public Button getAddPlayerButton() {
			return this.addPlayerButton;
		}

		public Button getSettlementButton() {
			return this.addSettlementButton;
		}
		
		public Button getStatsButton(){
			return this.statsButton;
		}
	
		public Button playerInfoButton(){
			return this.playerInfoButton;
		}
		
		public Button getMoveRobberButton(){
			return this.moveRobberButton;
		}
	}

	/**
	 * Field initializers read width and height, so this screen also has to be built after the
	 * window is sized; the name and the button label both start as "player 1".
	 */
	class Playerscreen extends Screen {
		Button openKeyboardButton = new Button(width / 2, height / 8 * 2, 250,
				60, "player 1");
		Button doneButton = new Button(width / 2, height / 8 * 3, 250, 60,
				"Done");
		String name = "player 1";

		public void updateName(String newName) {
			this.name = newName;
		}

		public String getName() {
			return this.name;
		}

		public void show() {
			openKeyboardButton.display();
			text("Name:", width / 2, height / 8 * 1);
			doneButton.display();
		}

		public Button getDoneButton() {
			return this.doneButton;
		}

		public Button getOpenKeyboardButton() {
			return this.openKeyboardButton;
		}
	}

	/**
	 * Each player gets a block starting at height/5 * (i + 1), with four lines height/20 apart;
	 * with height 2000, player 0 uses 400, 500, 600 and 700, and player 1 starts at 800.
	 */
	class Statsscreen extends Screen {
		Button homeButton;
		
		
		Statsscreen(){
			homeButton = new Button((width - width/8), height/13, 90, 60, "Back");
		}
		
		public void show(Game currentGame) {
			homeButton.display();
			ArrayList<Player> players = currentGame.getPlayers();
			for (int i = 0; i < players.size(); i++) {
				Player p = players.get(i);
				// The expected total is a float sum of probabilities, while the actual and robbed
				// totals are whole resource counts.
				float expected = p.getExpectedTotal();
				int actual = p.getActualTotal();
				int robbed = p.getTotalRobbed();
				
				text("Player : " + p.getName(), width / 2, (height/5)*(i + 1));
				text("Expected : " + expected, width / 2, (height/5)*(i + 1) + height/20);
				text("Actual : " + actual, width / 2, (height/5)*(i + 1) + height/20 * 2);
				text("Robbed : " + robbed, width / 2, (height/5)*(i + 1) + height/20 * 3);
				
				
				
			}
		}
		
		public Button getHomeButton(){
			return this.homeButton;
		}
		
		
	}

	/**
	 * playerOptions is null until update is called; each call replaces the array, with one button
	 * per player in list order.
	 */
	class ChoosePlayerscreen extends Screen {
		Button[] playerOptions;
		Player selectedPlayer;

		public void update(Game game) {
			ArrayList<Player> players = game.getPlayers();
			int numPlayers = players.size();
			playerOptions = new Button[numPlayers];
			for (int i = 0; i < numPlayers; i++) {
				String name = players.get(i).getName();
				// Buttons are placed a fifth of the height apart, starting one fifth down.
				Button b = new Button(width / 2, height / 5 * (i + 1),
						120, 60, name);
				playerOptions[i] = b;
			}
		}

		public Button[] getButtons() {
			return playerOptions;
		}

		public void selectPlayer(Player player) {
			this.selectedPlayer = player;
		}

		public Player getSelectedPlayer() {
			return this.selectedPlayer;
		}

		public void show() {
			text("Which Player?", width / 2, height / 13);
			for (Button b : playerOptions) {
				b.display();
			}
		}

	}

	class MoveRobberScreen extends Screen {

	}

	/**
	 * Five pictured resource buttons and ten number buttons use large false, so their sizes are
	 * the unscaled width/6 by height/6 and width/8 by height/12.
	 */
	class ChooseSettlementscreen extends Screen {
		Button[] resourceTypes = new Button[5];
		PImage wood, brick, sheep, wheat, ore;
		Button[] nums;
		boolean resourceSelected, rollSelected;
		Button selectedResource, selectedNum;
		Button doneButton;

		ChooseSettlementscreen() {
			// Each resource button's centre is width/6 + 2 pixels further right than the one
			// before, so neighbours of width width/6 are 2 pixels apart.
			resourceTypes[0] = new Button(width / 6 + 2, height / 3,
					width / 6, height / 6, "wood", false);
			wood = loadImage("wood.jpg");
			resourceTypes[0].addImage(wood);

			resourceTypes[1] = new Button((width / 6) * 2 + 4, height / 3,
					width / 6, height / 6, "brick", false);
			brick = loadImage("brick.jpg");
			resourceTypes[1].addImage(brick);
			resourceTypes[2] = new Button((width / 6) * 3 + 6, height / 3,
					width / 6, height / 6, "sheep", false);
			sheep = loadImage("sheep.jpg");
			resourceTypes[2].addImage(sheep);
			resourceTypes[3] = new Button((width / 6) * 4 + 8, height / 3,
					width / 6, height / 6, "wheat", false);
			wheat = loadImage("wheat.jpg");
			resourceTypes[3].addImage(wheat);
			resourceTypes[4] = new Button((width / 6) * 5 + 10, height / 3,
					width / 6, height / 6, "ore", false);
			ore = loadImage("ore.jpg");
			resourceTypes[4].addImage(ore);

			nums = new Button[10];
			int w = width / 8;
			int h = height / 12;
			// The first row gets 2 to 6 from i + 2, and the second gets 8 to 12 from i + 3, so 7
			// has no button; each row is centred with offsets from -2w to 2w.
			for (int i = 0; i <= 4; i++) {
				nums[i] = new Button(width / 2 + (i - 2)
						* w, height/8*5 , w, h, Integer.toString(i + 2), false);
			}
			for (int i = 5; i <= 9; i++) {
				nums[i] = new Button(width / 2 + (i - 7)
						* w, height/8*5 + h, w, h, Integer.toString(i + 3), false);
			}

			doneButton = new Button(width / 2,
					height / 8 * 7, 250, 60, "Add");
		}

		public Button[] getNumButtons() {
			return this.nums;
		}

		public Button[] getResourceButtons() {
			return this.resourceTypes;
		}

		public Button getDoneButton() {
			return this.doneButton;
		}

		public void show() {
			text("Select Resource Type", width / 2, height / 7);
			for (Button b : resourceTypes) {
				b.display();
			}
			text("Select Tile Number", width / 2, height / 2);
			for (Button b : nums) {
				b.display();
			}
			doneButton.display();
		}

		public Button getSelectedNum() {
			return this.selectedNum;
		}

		public Button getSelectedResource() {
			return this.selectedResource;
		}

		public boolean numSelected() {
			return this.rollSelected;
		}

		public boolean resourceSelected() {
			return this.resourceSelected;
		}

		/**
		 * Works like Rollscreen.selectRoll: null clears the choice and every highlight, while a
		 * button is only recorded.
		 */
		public void selectResource(Button resource) {
			if (resource == null) {
				selectedResource = null;
				resourceSelected = false;
				for (Button b : resourceTypes) {
					b.unhighlight();
				}
			} else {
				selectedResource = resource;
				resourceSelected = true;
			}
		}

		public void selectRoll(Button rollButton) {
			if (rollButton == null) {
				selectedNum = null;
				rollSelected = false;
				for (Button button : nums) {
					button.unhighlight();
				}
			} else {
				selectedNum = rollButton;
				rollSelected = true;
			}

		}

	}

	/**
	 * counts has one slot for each sum from 2 to 12, while rolls keeps every recorded roll in
	 * order; numPlayers is increased alongside players.
	 */
	public class Game {
		ArrayList<Player> players;
		int numPlayers;
		ArrayList<Integer> rolls;
		int[] counts;

		public Game() {
			players = new ArrayList<Player>();
			numPlayers = 0;
			rolls = new ArrayList<Integer>();
			counts = new int[11];
		}

		public void addPlayer(Player p) {
			players.add(p);
			numPlayers++;
		}

		// a roll of two is counted at index 0, 3 at index 1...
		public void addRoll(int num) {
			rolls.add(num);
			counts[num - 2]++;
		}

		public int[] getCounts() {
			return counts;
		}

		public ArrayList<Player> getPlayers() {
			return players;
		}

		/**
		 * Returns the first player whose name matches, or null when none matches.
		 */
		public Player getPlayer(String name) {
			for (Player player : players) {
				if (player.getName() == name) {
					return player;
				}
			}
			return null;
		}
		
		public void printCounts(){
			for (int i : counts){
				System.out.print(i + ",");
			}
		}
	}

	/**
	 * A settlement produces on its tile number unless the robber has set blocked.
	 */
	class Settlement {
		String resource;
		int tileNumber;
		boolean blocked;

		Settlement(String resource, int tileNumber) {
			this.resource = resource;
			this.tileNumber = tileNumber;
			this.blocked = false;
		}

		public String getType() {
			return this.resource;
		}

		public int getTileNumber() {
			return this.tileNumber;
		}

		public boolean blocked() {
			return this.blocked;
		}

		public void block() {
			this.blocked = true;
		}

		public void unblock() {
			this.blocked = false;
		}

		public String toString() {
			return "type: " + this.resource + ". num: " + this.tileNumber;
		}

	}

	/**
	 * numCounts and blockedCounts are indexed directly by tile number from 0 to 12, not offset by
	 * 2 like Game.counts, and count this player's settlements and blocked settlements on each
	 * number.
	 */
	public class Player {

		String name;
		int[] numCounts;
		int[] blockedCounts;
		float[] probabilities;
		boolean blocked;
		int numBlocked;
		ArrayList<Settlement> settlements;
		
		int totalResourceGain;
		float totalExpectedResourceGain;
		int totalRobbed;

		public Player(String name) {
			this.name = name;
			this.numCounts = new int[13];
			this.blockedCounts = new int[13];
			this.probabilities = new float[13];
			this.blocked = false;
			// Stays -1 until the first block, then holds the tile number most recently blocked.
			numBlocked = -1;
			settlements = new ArrayList<Settlement>();
			probabilities[0] = 0;
			probabilities[1] = 0;
			// Each entry is the number of ways two six-sided dice give that sum, out of 36; sums 0
			// and 1 cannot occur.
			probabilities[2] = (1f / 36f);
			probabilities[3] = (2f / 36f);
			probabilities[4] = (3f / 36f);
			probabilities[5] = (4f / 36f);
			probabilities[6] = (5f / 36f);
			probabilities[7] = (6f / 36f);
			probabilities[8] = (5f / 36f);
			probabilities[9] = (4f / 36f);
			probabilities[10] = (3f / 36f);
			probabilities[11] = (2f / 36f);
			probabilities[12] = (1f / 36f);
		}

		/**
		 * Every blocked settlement that is not on this number and type is unblocked, and its
		 * blockedCounts slot is decreased so the expected and actual gains count it again.
		 */
		public void unblockExcept(int num, String type) {
			for (int i = 0; i < settlements.size(); i++) {
				Settlement s = settlements.get(i);
				if (s.getTileNumber() != num || s.getType() != type) {
					if (s.blocked()) {
						this.blocked = false;
						this.blockedCounts[s.getTileNumber()]--;
						s.unblock();
					}
				}
			}
		}

		/**
		 * Unblocks the first matching blocked settlement and stops; a matching settlement that is
		 * not blocked only prints a message, and the search goes on.
		 */
		public void unblockSettlement(int num, String type) {
			for (int i = 0; i < settlements.size(); i++) {
				Settlement s = settlements.get(i);
				if (s.getTileNumber() == num && s.getType() == type) {
					if (s.blocked()) {
						s.unblock();
						this.blockedCounts[s.getTileNumber()]--;
						this.blocked = false;
						return;
					}
					System.out.println("not blocked");
				}
			}
		}

		/**
		 * Blocks the first matching settlement that is not blocked yet, so with two identical
		 * settlements a second call blocks the second one; matches that are already blocked print
		 * a message and are skipped.
		 */
		public void blockSettlement(int num, String type) {
			for (int i = 0; i < settlements.size(); i++) {
				Settlement s = settlements.get(i);
				if (s.getTileNumber() == num && s.getType() == type) {
					if (!s.blocked()) {
						s.block();
						this.blockedCounts[s.getTileNumber()]++;
						this.blocked = true;
						this.numBlocked = s.getTileNumber();
						return;
					}
					System.out.println("already blocked");
				}
			}
		}

		public float getExpectedTotal() {
			return this.totalExpectedResourceGain;
		}
		
		public int getActualTotal(){
			return this.totalResourceGain;
		}

		public int getTotalRobbed() {
			return this.totalRobbed;
		}
		
		public String getName() {
			return this.name;
		}

		/**
		 * Each settlement adds one to the count for its number, so two settlements on 8 make
		 * numCounts[8] equal 2.
		 */
		public void addSettlement(Settlement settlement) {
			int number = settlement.getTileNumber();
			numCounts[number] += 1;
			settlements.add(settlement);
		}

		/**
		 * Sums, over every number, the unblocked settlements times that number's chance:
		 * settlements on 6 and 8 give 2 × 5/36 ≈ 0.278 per roll. It is called once per recorded
		 * roll, so the total grows by this amount each roll.
		 */
		public float calculateExpectedResourceGain() {
			float returnVal = 0;
			for (int i = 2; i <= 12; i++) {
				returnVal += (numCounts[i] - blockedCounts[i])
						* probabilities[i];
			}
			totalExpectedResourceGain += returnVal;
			return returnVal;
		}
		
		/**
		 * Each settlement on the rolled number yields one resource unless blocked; rolling 8 with
		 * two settlements on 8, one of them blocked, adds 1 to robbed and 1 to gain.
		 */
		public float actualResourceGain(int roll){
			int robbed = blockedCounts[roll];
			System.out.println(robbed);
			totalRobbed += robbed;
			int returnVal = numCounts[roll] - robbed;
			totalResourceGain += returnVal;
			return returnVal;
		}
		
		/**
		 * Positive means the player has gained more than the odds predicted so far; the value is
		 * only printed and returned.
		 */
		public float calcLuck(){
			float returnVal = totalResourceGain - totalExpectedResourceGain;
			System.out.println("Player: " + name);
			System.out.println("total expected : " + totalExpectedResourceGain);
			System.out.println("actual : " + totalResourceGain);
			System.out.println("");
			return returnVal;
		}
		
	}

	/**
	 * x and y are the centre, matching rectMode(CENTER) in display and the box that mouseOver
	 * tests. The five-argument constructor scales by 3 when PHONE is set and sets col to black;
	 * the six-argument one scales only when large is true and leaves col, hasImage, outline and
	 * image at their Java defaults.
	 */
	public class Button {
		int x, y;
		int buttonWidth, buttonHeight;
		String prompt;
		int col;
		boolean hasImage;
		boolean outline;
		PImage image;
		int scale;

		Button(int x, int y, int buttonWidth, int buttonHeight, String prompt) {
			if (PHONE == true) {
				scale = 3;
			} else {
				scale = 1;
			}
			this.x = x;
			this.y = y;
			this.buttonWidth = buttonWidth * scale;
			this.buttonHeight = buttonHeight * scale;
			this.prompt = prompt;
			this.col = color(0, 0, 0);
			this.hasImage = false;
			this.outline = false;
			this.image = null;
		}

		Button(int x, int y, int buttonWidth, int buttonHeight, String prompt,
				boolean large) {
			scale = 1;
			if (large) {
				scale = scale * 3;
			}
			this.x = x;
			this.y = y;
			this.buttonWidth = buttonWidth * scale;
			this.buttonHeight = buttonHeight * scale;
			this.prompt = prompt;
		}

		/**
		 * The prompt is drawn in red only when there is no image; an image covers the filled rect,
		 * and a highlighted one gets a see-through overlay with alpha 70 and a thicker stroke. The
		 * stroke colour is set after the first rect, so it applies to the overlay and to later
		 * drawing.
		 */
		public void display() {
			rectMode(CENTER);
			if (outline) {
				strokeWeight(3);
			}
			fill(this.col);
			rect(x, y, buttonWidth, buttonHeight);
			fill(200, 0, 0);
			if (!hasImage) {
				text(prompt, x, y);
			}
			fill(this.col);
			stroke(200, 40, 60);
			if (hasImage) {
				imageMode(CENTER);
				image(this.image, x, y, buttonWidth, buttonHeight);
				imageMode(CORNER);
				if (outline) {
					fill(col, 70);
					rect(x, y, buttonWidth, buttonHeight);
					fill(col);
				}
			}
			strokeWeight(1);
		}

		/**
		 * Pictured buttons show the choice with the outline overlay, while text buttons turn grey
		 * 80 instead of black.
		 */
		public void highlight() {
			if (hasImage) {
				outline = true;
			} else {
				col = color(80);
			}
		}

		public void unhighlight() {
			if (hasImage) {
				outline = false;
			} else {
				col = color(0);
			}
		}

		public void updatePrompt(String newPrompt) {
			prompt = newPrompt;
		}

		public void addImage(PImage im) {
			this.image = im;
			this.hasImage = true;
		}

		public String getPrompt() {
			return this.prompt;
		}

		/**
		 * Takes the first run of digits that is followed by a colon, so "8: (3)" gives 8. A label
		 * without one, such as the settlement numbers "8", prints "No Match" and gives -1.
		 */
		public int getVal() {
			String p = "([0-9]+):";
			Pattern r = Pattern.compile(p);
			Matcher m = r.matcher(this.prompt);
			String value = "";
			if (m.find()) {
				value = m.group(1);
			} else {
				System.out.print("No Match");
				value = "-1";
			}
			return Integer.parseInt(value);
		}

		/**
		 * The bounds are inclusive and use integer halves: a 200-wide button centred at 540
		 * accepts mouseX from 440 to 640.
		 */
		public boolean mouseOver() {
			if (mouseX >= x - buttonWidth / 2
					&& mouseX <= x + buttonWidth / 2
					&& mouseY >= y - buttonHeight / 2
					&& mouseY <= y + buttonHeight / 2) {
				return true;
			}
			return false;
		}

	}

	/**
	 * The active flag is all the shared state; draw and mousePressed read it to pick a screen.
	 */
	public class Screen {
		boolean active = false;

		Screen() {

		}

		public boolean isActive() {
			return active;
		}

		public void activate() {
			this.active = true;
		}

		public void deactivate() {
			active = false;
		}
	}

	/**
	 * The current game is the last one added; Continue waits for New Game, so a game exists
	 * before any screen calls this.
	 */
	public Game getCurrentGame() {
		return games.get(games.size() - 1);
	}

	/**
	 * Full screen makes width and height the display's size, which every screen constructor reads
	 * for its layout.
	 */
	public void settings() {
		fullScreen();
	}

}
