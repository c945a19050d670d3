/*
 * Runs a Processing game in which the player grows a sum of money by trading shares at quoted
 * prices, buying buildings, taking over and relocating companies, and facing random events. Each
 * frame, draw copies current_scene into scene and draws it, and mousePressed sends clicks to that
 * scene. A scene's buttons report hits by array index to the scene's action method, which changes
 * the shared fields (money, share counts, ownership flags) and usually assigns a new scene to
 * current_scene. A background thread cycles through quote pages and a weather page to update the
 * price fields and the rain flag. A feed reader supplies the news headline for the scrolling
 * banner, and a five-minute timer pays income and may open a random event, so money, the current
 * scene and the weather are written from threads other than the drawing one.
 */
import com.sun.syndication.feed.synd.SyndEntry;

import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.io.PrintWriter;
import java.util.Timer;
import java.util.TimerTask;

import net.obxlabs.romefeeder.Feeder;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

// ***************KID.5.5*****************
//
//
// Threads:
//
//  Bourse: récupére le cours des bourses dans un thread "parralèle"
//  clock: récupére les nouvelles du flux RSS
//
//


public class recession_kid5_5 extends PApplet {

	/**
	 * Created in setup and given a feed address by the language scene; Clock.draw takes headlines
	 * from it for the banner.
	 */
	Feeder feeder;
	SyndEntry entry;

	// CONFIGURATION

	int feedRate = 60000;
	/**
	 * Time in millis() when a headline was last taken. Because it starts at 0 and feedRate is
	 * 60000, the first headline can be taken only once the sketch has run for a minute, and at
	 * most one per minute after that.
	 */
	int feedLast = 0;

	// FONTS
	PFont font;

	// SCENES
	Scene scene = null; 
	/**
	 * Actions and timer threads assign this field, and draw copies it into scene on the next
	 * frame, so a switch made partway through a frame takes effect on the following frame.
	 */
	Scene current_scene; 

	// IMAGES
	PImage cursorImage;
	PImage guiBattle;
	PImage guiBattleMenu;
	PImage mainImage;
	PImage kidBattle;
	PImage battleDecor;
	PImage goldenParachute;
	PImage decorImage;
	PImage sky;
	PImage boss;
	PImage bossHit;
	PImage kidHit;
	PImage gameOver;
	PImage cocoImage;
	PImage titleImage;
	PImage prostituteImage;
	PImage evictionImage;
	PImage nightImage;
	PImage rainImage;
	PImage lightImage;
	PImage guiFightEnd;

	// LANGUE
	String[] _text;

	// AUDIO
	Minim minim;
	AudioPlayer battle;
	AudioPlayer titre;
	AudioPlayer _money;
	AudioPlayer end;
	AudioPlayer fanfare;
	AudioPlayer coup;

	AudioSample sous;
	AudioSample sex;

	// NB D'ACTIONS
	int nb_google;
	int nb_mcdonalds;
	int nb_boeing;
	int nb_apple;
	int nb_microsoft;
	int nb_generalmotors;

	// SETTING UP //
	public void setup() { 

		// Fixed 640x480 window; every hard-coded coordinate below, such as the banner restart at x
		// 640 and the error rectangle, assumes this size.
		size(640,480,OPENGL); // SIZE WINDOW

		// AUDIO

		minim = new Minim(this);
		cursorImage = loadImage("cursor.png");
		// Longer sounds load as AudioPlayer with a 2048 buffer so they can be looped, paused and
		// rewound; the short effects below are AudioSample objects fired with trigger().
		battle = minim.loadFile("battle.mp3",2048);
		titre = minim.loadFile("titre.mp3",2048);
		_money = minim.loadFile("money.mp3",2048);
		end = minim.loadFile("end.mp3",2048);
		fanfare = minim.loadFile("fanfare.mp3",2048);
		sous = minim.loadSample("sous.mp3");
		sex = minim.loadSample("sex.mp3");
		coup = minim.loadFile("coup.wav");

		// IMAGES

		guiBattle = loadImage("gui_battle.png");
		guiBattleMenu = loadImage("gui_battle1.png");
		mainImage = loadImage("main.png");
		kidBattle = loadImage("kid_battle.png");
		battleDecor = loadImage("decorbattle.png");
		goldenParachute = loadImage("goldenparachute.png");
		decorImage = loadImage("decor.png");
		sky = loadImage("ciel.png");
		boss = loadImage("boss.png");
		bossHit = loadImage("bosshit.png");
		kidHit = loadImage("kidhit.png");
		gameOver = loadImage("gameover.png");
		cocoImage = loadImage("coco.png");
		titleImage = loadImage("titre.png");
		prostituteImage = loadImage("prosti.png");
		evictionImage = loadImage("expulsion.png");
		nightImage = loadImage("nuit.png");
		rainImage =  loadImage("pluie.png");
		lightImage =  loadImage("lumiere.png");
		guiFightEnd =  loadImage("gui_battle2.png");


		font = loadFont("PressStartReg-15.vlw"); 

		// TEXT
		textFont(font, 15);

		// CURSOR
		cursor(cursorImage,0,0);

		// WINDOW TITLE
		frame.setTitle("Recession Kid ");

		// Language selection must come first because it loads _text, and most other scene
		// constructors read labels from that array, which is null until then.
		current_scene = new Langue(); // FIRST SCENE

		// THREAD BOURSE & FLUX RSS

		thread.start();
		feeder = new Feeder();
		feeder.setUpdateInterval(300000L); 
		feeder.startUpdate();
	} 

	// CYCLE DE RENDU //
	public void draw() {

		// Checked before drawing on every frame, so while money stays at or below zero a fresh
		// GameOver is built each frame; RETRY sets money to 10, which ends this.
		if (money<=0) {
			current_scene = new GameOver();
		}

		if (scene!=current_scene) { // IF SCENE NEQ CURRENT_SCENE
			scene = current_scene;
		}

		scene.draw(); // DRAW SCENE



		// The network error overlay is drawn over the scene, not instead of it, and mouse clicks
		// still reach the scene underneath.
		if (error) {

			fill(0,0,255);
			rect(0,0,640,480);
			fill(255);
			text("ERREUR: \n\nVérifiez la connection internet",100,100);
			text("ERROR: \n\nNetwork not found",100,300);

			// The key is polled each frame rather than handled by an event, so the overlay clears
			// on the first frame in which ENTER is held down.
			if (keyPressed) {
				if (key == ENTER) {

					error = false;

				}
			}
		}



	}

	/**
	 * Clicks go to the scene drawn on the last frame, not to a current_scene that may have just
	 * been replaced.
	 */
	public void mousePressed() {
		scene.mousePressed(mouseX, mouseY);
	} 

	// **************** CLASSES *************** //

	// ACTIONS

	class Actions extends Scene {

		/**
		 * Indices into boutons; Scene.mousePressed passes the clicked button's index to action, so
		 * each constant must match its button's slot. GOOGLE to GM also serve as the stock codes
		 * stored in n_action.
		 */
		static final int GOOGLE = 0;
		static final int MCDO = 1; 
		static final int BOEING = 2;
		static final int APPLE = 3;
		static final int MICROSOFT = 4;
		static final int GM = 5;
		static final int RETOUR = 6;
		static final int OUI = 7;
		static final int NON = 8;
		static final int L = 9;
		static final int R = 10;

		/**
		 * true for the buy screen, false for the sell screen; it selects the heading, the cash
		 * rule in achat and whether R is capped.
		 */
		boolean type;
		String t_action = " ";
		/**
		 * Selected stock code, its price when it was picked, the quantity being adjusted, and the
		 * shares owned at selection time (the sell cap used by R).
		 */
		int n_action;
		float val_action;
		int nb;
		int nba;

		Actions(boolean type) {

			this.type = type;

			// BOUTONS
			boutons = new Bouton[11]; // ON REDIM LES BTN

			// Labels are built once from the current prices and holdings; they are refreshed
			// because every confirm or cancel builds a new Actions.
			boutons[GOOGLE] = new Bouton("Google: "+google+"$ x "+nb_google , 50, 75,true,true); 
			boutons[MCDO] = new Bouton("Mc donalds: "+mcdonalds +"$ x "+nb_mcdonalds, 50, 100,true,true);
			boutons[BOEING] = new Bouton("Boeing: "+boeing +"$ x "+nb_boeing, 50, 125,true,true);
			boutons[APPLE] = new Bouton("Apple: "+apple +"$ x "+nb_apple, 50, 150,true,true);
			boutons[MICROSOFT] = new Bouton("Microsoft: "+microsoft +"$ x "+nb_microsoft, 50, 175,true,true);
			boutons[GM] = new Bouton("General Motors: " + generalmotors+"$ x "+nb_generalmotors , 50, 200,true,true);

			// OUI, NON and the arrow buttons start inactive but visible, and Bouton.draw draws
			// nothing for such buttons, so they stay hidden until update_btn enables them.
			boutons[RETOUR] = new Bouton(_text[4], 50, 250,true,true);
			boutons[OUI] = new Bouton(_text[19], 110, 400,false,true);
			boutons[NON] = new Bouton(_text[20], 110, 425,false,true);
			boutons[L] = new Bouton("<", 200, 346,false,true);
			boutons[R] = new Bouton(">", 320, 346,false,true);
		}

		// DRAW
		public void draw() {

			background(0);

			// Runs every frame in sell mode: a stock with no shares becomes inactive and
			// invisible, which Bouton.draw shows as a grey label that ignores clicks.
			if (type == false) {
				if (nb_google <= 0) {
					boutons[GOOGLE].actif = false;
					boutons[GOOGLE].visible = false;
				}  
				if (nb_mcdonalds <= 0) {
					boutons[MCDO].actif = false;
					boutons[MCDO].visible = false;
				}  
				if (nb_boeing <= 0) {
					boutons[BOEING].actif = false;
					boutons[BOEING].visible = false;
				}   
				if (nb_apple <= 0) {
					boutons[APPLE].actif = false;
					boutons[APPLE].visible = false;
				}
				if (nb_microsoft <= 0) {
					boutons[MICROSOFT].actif = false;
					boutons[MICROSOFT].visible = false; 
				}  
				if (nb_generalmotors <= 0) {
					boutons[GM].actif = false;
					boutons[GM].visible = false;
				}  
			} 

			// The confirmation panel is drawn before the buttons so that the OK, NON and arrow
			// labels appear on top of it.
			menu.draw(); 
			fill(255);

			if (type == true) {
				text(_text[14], 50, 50); 
			}
			else {
				text(_text[16], 50, 50);
			}

			super.draw();


		}

		// MENU BTN
		public void update_btn() {

			// Slots 0 to 6 (six stocks plus RETOUR) are switched off, which hides any that were
			// still visible, and slots 7 to 10 are switched on, leaving only the confirmation
			// controls clickable.
			for (int i = 0; i < 7; i++) {
				boutons[i].actif = false;
			}
			for (int i = 7; i < 11; i++) {
				boutons[i].actif = true;
				boutons[i].visible = true;
			}
			menu.display = true;
		} 

		/**
		 * Buying checks cash first: if the total exceeds money, a fresh Actions is built and
		 * nothing changes. Selling does no cash check and relies on R having limited nb against
		 * nba.
		 */
		public void achat() {

			if (type == true) {

				if (money < nb*val_action) {
					current_scene = new Actions(type); // RELOADING
					return;
				}

				// Compound assignment narrows the float result back to int, so fractions are
				// dropped: 1500000 minus 20 shares at 512.3 (10246.0) gives 1489754, and a cost of
				// 10246.5 would leave 1489753.
				money-=nb*val_action;

				if (n_action == GOOGLE) {
					nb_google+=nb;
				}
				if (n_action == MCDO) {
					nb_mcdonalds+=nb;
				}
				if (n_action == BOEING) {
					nb_boeing+=nb;
				}  
				if (n_action == APPLE) {
					nb_apple+=nb;
				}
				if (n_action == MICROSOFT) {
					nb_microsoft+=nb;
				}  
				if (n_action == GM) {
					nb_generalmotors+=nb;
				} 
			}
			else { 
				// Selling adds the proceeds with the same int narrowing, then removes the shares
				// from the matching count.
				money+=nb*val_action;

				if (n_action == GOOGLE) {
					nb_google-=nb;
				}
				if (n_action == MCDO) {
					nb_mcdonalds-=nb;
				}
				if (n_action == BOEING) {
					nb_boeing-=nb;
				}  
				if (n_action == APPLE) {
					nb_apple-=nb;
				}
				if (n_action == MICROSOFT) {
					nb_microsoft-=nb;
				}  
				if (n_action == GM) {
					nb_generalmotors-=nb;
				} 
			}
		}


		// MENU BOX

		Menu menu = new Menu();

		/**
		 * Confirmation panel; it reads the enclosing scene's type, t_action, val_action and nb
		 * fields, so the values it shows change as the arrows change nb.
		 */
		class Menu {

			boolean display;

			public void draw() {

				if (display == false) {
					return;
				}  

				fill(255);

				if (type == true) { // IF ACHAT
					text(_text[15], 50, 300);
				}
				else {
					text(_text[17], 50, 300);
				}  

				text(t_action, 50, 330);
				text(val_action+"$  X ",50, 360);
				text(nb, 250 ,360);
				text(" = "+val_action*nb+" $", 350, 360); 
				text("Ok?", 50, 415);

			}
		}

		// ACTIONS

		public void action(int index) {
			switch(index) {

				// ACHAT



			case GOOGLE:
				// Each stock case proposes the number of shares already owned as the starting
				// quantity in both buy and sell modes.
				update_btn();
				t_action = "Google: ";
				n_action = GOOGLE;
				val_action = google;
				nb = nb_google;
				nba = nb_google;
				break;

			case MCDO:
				update_btn();
				t_action = "Mac Donalds: ";
				n_action = MCDO;
				val_action = mcdonalds;
				nb = nb_mcdonalds;
				nba = nb_mcdonalds;
				break; 

			case BOEING:
				update_btn();
				t_action = "Boeing: ";
				n_action = BOEING;
				val_action = boeing;
				nb = nb_boeing;
				nba = nb_boeing;
				break;

			case APPLE:
				update_btn();
				t_action = "Apple: ";
				n_action = APPLE;
				val_action = apple;
				nb = nb_apple;
				nba = nb_apple;
				break;

			case MICROSOFT:
				update_btn();
				t_action = "Microsoft: ";
				n_action = MICROSOFT;
				val_action = microsoft;
				nb = nb_microsoft;
				nba = nb_microsoft;
				break;

			case GM:
				update_btn();
				t_action = "General motors: ";
				n_action = GM;
				val_action= generalmotors;
				nb = nb_generalmotors;
				nba = nb_generalmotors;
				break;

				// RETOUR

			case RETOUR:
				current_scene = new Main();
				break; 

				// OK

			case OUI: 
				// The sound plays before achat, so it plays even when a purchase is refused; a new
				// Actions is built afterward in both cases, rebuilding the labels with the new
				// holdings.
				sous.trigger();
				achat();
				current_scene = new Actions(type);
				break;

			// Cancelling discards the selection by rebuilding the scene from scratch.
			case NON:  
				current_scene = new Actions(type);
				break;

			// Steps down by 10 and floors at 0, for example 25 to 15 to 5 to 0.
			case L:
				nb -=10;
				if (nb <= -1) {
					nb = 0;
				}
				break;

			// Selling adds 10 only while nb is below the shares owned when selected; buying has no
			// cap here, so an unaffordable total is refused in achat.
			case R:

				if (type == false) {
					if (nb < nba) {
						nb+=10;
					}
					break;
				}
				else {
					nb +=10;
					break;
				}

			}
		}
	}

	// BANNER & UPDATE NEWS WINDOW

	String news = " "; // HEAD LINE
	/**
	 * A single banner shared by every scene that draws the world, so its scroll position carries
	 * over between scenes.
	 */
	Banner banner = new Banner();

	/**
	 * Scrolling ticker with the six current prices and the latest headline, drawn in the top strip
	 * by Screen.draw.
	 */
	class Banner {

		float x;

		Banner() {
			x = 640;
		}

		public void update() {

			// Moves one pixel left per frame and restarts at the right edge after reaching -2500,
			// so text wider than about 3140 pixels is cut off before it fully scrolls.
			x -=1;
			if (x <= -2500) {
				x = 640;  
			} 
		}

		public void draw() {

			update();

			fill(255);
			// Sets the text size to 12 for later drawing; Bouton.draw and BoutonFight.draw set it
			// back to 15 before drawing their labels.
			textFont(font,12);
			text(" Google:"+google+"$ | Mc Donalds:"+mcdonalds+"$ | Boeing:"+boeing+"$ | Apple:"+apple+"$ | Microsoft:"+microsoft+"$ | GM:"+generalmotors+"$ | Breaking news: " +news, x,15);
		}
	}

	// COMPANY STOCK

	float google;
	/**
	 * Prices are written by the polling thread through conversion and read on the drawing thread
	 * for the banner and the trading screens.
	 */
	float mcdonalds;
	float boeing;
	float apple;
	float microsoft;
	float generalmotors;

	// RECUP STOCK

	float num_finale;
	float num_finale2;
	String num_1;
	String num_2;
	String val_finale;

	int num_entier;  
	/**
	 * Building ownership as 0 or 1: Immo sets it, Salaire pays income from it, Exp reads building
	 * 1, and save_game stores it.
	 */
	int st_bat1;
	int st_bat2;
	int st_bat3;
	int st_bat4;
	/**
	 * Set when any building is bought and cleared when an eviction is accepted; Exp offers an
	 * eviction only while it is set and building 1 is owned.
	 */
	boolean expu;
	/**
	 * Scenes set this to allow or block random events; Salaire opens one on its tick only when it
	 * is true.
	 */
	boolean event;
	/**
	 * Makes Screen.draw show the saved message until _save clears it.
	 */
	boolean st_save;

	/**
	 * Companies won in a fight: each pays periodic income, and only won companies can be
	 * relocated.
	 */
	boolean st_disney;
	boolean st_starbucks; 
	boolean st_fed;

	boolean st_yahoo;
	boolean st_coca;

	/**
	 * Companies already relocated; Deloc hides them so each one can pay out only once.
	 */
	boolean del_disney;
	boolean del_star;
	boolean del_fed;
	boolean del_yahoo;
	boolean del_coca;

	// BOUTONS

	class Bouton {

		String message = "";
		float x;
		float y;

		boolean actif; // SI BTN ACTIF
		boolean visible; // SINON DESSINE EN GRIS

		Bouton(String message, float x, float y, boolean actif, boolean visible) {
			this.message = message;
			this.x = x;
			this.y = y;

			this.actif = actif;
			this.visible = visible;
		}

		/**
		 * Three drawing states: an invisible button is drawn grey with no hover, an inactive one
		 * is not drawn at all (only the fill is set), and an active one gets a red hover box.
		 */
		public void draw() {

			textFont(font, 15);

			if (visible == false) {
				fill(128);
				text(message, x, y +15);
				return;
			}

			if (actif == false) { // SI BOUTONS INACTIF LA COULEUR EST NOIR
				fill(0);
				return;
			}  

			// The hover test covers only 10 pixels below y, while the click test below accepts up
			// to 20, so the lower part of a label can be clicked without being highlighted.
			if ((mouseX > x) && (mouseX < (x+textWidth(message)) && mouseY > y && mouseY < (y+10))) {

				fill(255.0f,0.0f,0.0f);  
				rect(x-3, y-3, 5+textWidth(message),25);
			}

			fill(255);
			text(message, x, y+15);
		}

		/**
		 * The hit box spans the label's textWidth at whatever text size is current when the click
		 * arrives, with edges included.
		 */
		public boolean mousePressed(float px, float py) {

			if (actif == false) {
				return false;
			}

			if (px < x || py < y) {
				return false;
			}
			if (px > x+textWidth(message) || py > y+20) {
				return false;
			}
			return true;
		}


		public void allumer() {
			actif =true;
		}

		public void eteindre() {
			actif = false;
		}
	}  


	/**
	 * Fight-menu button with no grey state: inactive means it is neither drawn nor clickable, and
	 * nb is the _text index of the help line shown while the mouse hovers over it.
	 */
	class BoutonFight {

		String message = "";
		float x;
		float y;

		boolean actif; // SI ACTIF ON DESSINE 
		int nb;

		BoutonFight(String message, float x, float y, boolean actif, int nb) {
			this.message = message;
			this.x = x;
			this.y = y;

			this.actif = actif;
			this.nb = nb;
		}

		public void draw() {

			textFont(font, 15);

			if (actif == false) {
				return;
			}

			// On hover, the pointer image is drawn to the left of the label and the help text is
			// drawn at a fixed spot using the fill that was last set.
			if ((mouseX > x) && (mouseX < (x+textWidth(message)) && mouseY > y && mouseY < (y+10))) {
				image(mainImage, x-40, y);
				text(_text[nb], 200, 320);
			}

			fill(255);
			text(message, x, y+15);
		}

		public boolean mousePressed(float px, float py) {

			if (actif == false) {
				return false;
			}

			if (px < x || py < y) {
				return false;
			}
			if (px > x+textWidth(message) || py > y+20) {
				return false;
			}
			return true;
		}


		public void allumer() {
			actif =true;
		}

		public void eteindre() {
			actif = false;
		}
	} 

	// NUM STOCK

	public void conversion() {

		// CONVERTIS LES STR EN FLOAT

		if (url_value != 5) {
			// Characters 0..2 plus 3..4 make up the first five characters unchanged, e.g. "512.3x"
			// gives "512.3" and then 512.3. parserstring must hold at least 5 characters, or
			// substring throws here and process keeps the last price.
			num_1 = parserstring.substring(0,3); // RECUPERE LE PREMIER CHIFFRE
			num_2 = parserstring.substring(3,5); // RECUPERE LE DEUXIEME CHIFFRE
			val_finale = num_1+num_2; // CONCATENE LES STR
			num_finale = parseFloat(val_finale); // CONVERT T AU FORMAT FLOAT
		} 

		// The value parsed above is routed to the stock selected by url_value; GM (5) skips that
		// parse and uses its own slicing below.
		if (url_value==0) { // GOOGLE
			google = num_finale;
		}
		if (url_value==1) { // MCDONALDS
			mcdonalds = num_finale;
		}
		if (url_value==2) { // BOEING
			boeing = num_finale;
		}

		if (url_value==3) { // APPLE
			apple = num_finale;
		}  
		if (url_value==4) { // MICROSOFT
			microsoft = num_finale;
		} 

		if (url_value==5) {  


			// GM joins character 0 with characters 2 and 3, leaving out character 1; for example,
			// "1,234" gives "1" + "23" = "123", and then 123.0.
			num_1 = parserstring.substring(0,1); // RECUPERE LE PREMIER CHIFFRE
			num_2 = parserstring.substring(2,4); // RECUPERE LE DEUXIEME CHIFFRE
			val_finale = num_1+num_2; // CONCATENE LES STR
			num_finale = parseFloat(val_finale); // CONVERT T AU FORMAT FLOAT


			generalmotors = num_finale;

		}  

	}

	class Deloc extends Scene {

		/**
		 * Button slots; DISNEY to COCA appear only for companies that were won and not yet
		 * relocated, and OUI, NON and RETOUR2 belong to the confirmation step.
		 */
		static final int DISNEY = 0;
		static final int STAR = 1; 
		static final int FED = 2; 
		static final int YAHOO = 3;
		static final int COCA = 4;
		static final int RETOUR = 5;
		static final int OUI = 6;
		static final int NON = 7;
		static final int RETOUR2 = 8;

		/**
		 * Random worker count (100 to 999) and per-worker revenue (1000 to 2999), fixed for this
		 * visit. The payout or penalty is their product, for example 500 × 2000 = 1,000,000; the
		 * largest possible value, 2,996,001, fits in an int.
		 */
		int nb_ouv;
		int texte;
		int rnd_country;

		/**
		 * Panel state: 0 is the list, 1 is the offer, 2 is accepted and 3 is refused. nb holds the
		 * _text index of the chosen company (49 to 53), which also selects the del_ flag to set.
		 */
		int _mode;
		int revenus;

		int nb;

		Deloc() {

			boutons = new Bouton[9];
			boutons[DISNEY] = new Bouton("Disney", 50, 175 ,true,true);
			boutons[STAR] = new Bouton("Starbucks coffee", 50, 125 ,true,true);
			boutons[FED] = new Bouton("Fed ex", 50, 150 ,true,true);
			boutons[YAHOO] = new Bouton("Yahoo", 50, 100 ,true,true);
			boutons[COCA] = new Bouton("Coca Cola", 50, 200 ,true,true);
			boutons[RETOUR] = new Bouton(_text[4], 50, 250,true,true);
			boutons[OUI] = new Bouton(_text[19], 20, 400,false,true);
			boutons[NON] = new Bouton(_text[20], 80, 400,false,true);
			boutons[RETOUR2] = new Bouton(_text[4], 140, 400,false,true);

			if (del_disney == true || st_disney == false) {
				boutons[DISNEY].actif = false;
				boutons[DISNEY].visible = false;
			}
			else {
				boutons[DISNEY].actif = true;
				boutons[DISNEY].visible = true;
			}
			if (del_star == true || st_starbucks == false) {
				boutons[STAR].actif = false;
				boutons[STAR].visible = false;
			} 
			else {
				boutons[STAR].actif = true;
				boutons[STAR].visible = true;
			}

			if (del_fed == true || st_fed == false) {
				boutons[FED].actif = false;
				boutons[FED].visible = false;
			} 

			else {
				boutons[FED].actif = true;
				boutons[FED].visible = true;
			}

			if (del_yahoo == true || st_yahoo == false) {
				boutons[YAHOO].actif = false;
				boutons[YAHOO].visible = false;
			}  
			else {
				boutons[YAHOO].actif = true;
				boutons[YAHOO].visible = true;
			}
			if (del_coca == true  ||  st_coca == false) {
				boutons[COCA].actif = false;
				boutons[COCA].visible = false;
			}  
			else {
				boutons[COCA].actif = true;
				boutons[COCA].visible = true;
			} 



			// parseInt truncates random's float, so the range includes 100 but not 1000.
			nb_ouv = parseInt(random(100,1000));
			revenus = parseInt(random(1000,3000));

			// Field initializers run before the constructor body, so menu already exists here;
			// this resets the panel to the list state.
			menu.update(0, 0, 0); 

			_mode = 0; 
			// Blocks random events while the relocation choice is open.
			event = false;
		}

		public void draw() {

			background(0);
			fill(255);
			text(_text[68], 20, 20);

			menu.draw();

			super.draw(); 

		}

		Menu menu = new Menu();

		class Menu {

			int _rnd;

			public void update(int mode, int number ,int rndValue) {
				_mode = mode;
				nb = number; 
				_rnd = rndValue; 
			}  

			/**
			 * Calling update with the panel's own values changes nothing; the branches below also
			 * switch buttons on every frame, so the panel mode controls which buttons are
			 * clickable.
			 */
			public void draw() {

				update(_mode,nb,_rnd);  

				if (_mode == 1) {
					text(_text[69]+" " +_text[nb],20, 330);
					text(_text[_rnd],20, 355);

					// Disables slots 0 to 5 (the five companies and RETOUR) and enables the three
					// confirmation buttons; RETOUR2 stays enabled through modes 2 and 3 so the
					// player can leave.
					for (int i = 0; i < 6; i++) {
						boutons[i].actif = false; 
					}

					boutons[OUI].actif = true;
					boutons[NON].actif = true;
					boutons[RETOUR2].actif = true;
				}

				if (_mode == 2) {

					boutons[OUI].actif = false;
					boutons[NON].actif = false;

					text(_text[73],20, 330);
					// The payout is shown now but credited only when RETOUR2 is clicked.
					text(nb_ouv+" "+_text[74]+" "+nb_ouv*revenus +" $",20, 350);
				}

				if (_mode == 3) {  

					boutons[OUI].actif = false;
					boutons[NON].actif = false;

					text(_text[44],20, 330); 
					text(_text[45]+" "+nb_ouv*revenus +" $",20, 355);
				}

			}
		}

		public void action(int index) {
			switch(index) {

			case DISNEY:
				// Random _text index 70 to 72 for the country line; COCA draws from 70 to 73.
				rnd_country = parseInt(random(70,73));
				menu.update(1,50,rnd_country); 
				break;

			case STAR:
				rnd_country = parseInt(random(70,73));
				menu.update(1,51,rnd_country);
				break;

			case FED:
				rnd_country = parseInt(random(70,73));
				menu.update(1,52,rnd_country); 
				break;

			case YAHOO:
				rnd_country = parseInt(random(70,73));
				menu.update(1,49,rnd_country); 
				break;

			case COCA:
				rnd_country = parseInt(random(70,74));
				menu.update(1,53,rnd_country); 
				break; 

			case RETOUR:
				current_scene = new Main();
				break;

			// Accepting or refusing only changes the panel state; money moves when the player
			// leaves through RETOUR2.
			case OUI:
				sous.trigger();
				menu.update(2, nb, 0);
				break;

			case NON: 
				menu.update(3, 0, 0);
				break; 

			// In mode 2, the player receives the payout and the company is marked relocated. In
			// mode 3, the same amount is charged. If RETOUR2 is pressed from mode 1, money is not
			// changed.
			case RETOUR2:

				if (_mode == 2) {
					money += nb_ouv*revenus; //DÉLOC

					if (nb == 50) {
						del_disney = true;
					} 
					if (nb == 51) {
						del_star = true;
					}
					if (nb == 52) {
						del_fed = true;
					}
					if (nb == 49) {
						del_yahoo = true;
					}
					if (nb == 53) {
						del_coca = true;
					}

				}
				if (_mode == 3) {
					money -= nb_ouv*revenus; //DÉLOC
				}

				current_scene = new Main();
				break;
			}
		}
	}


	// ENTR 

	class Fight extends Scene { 

		/**
		 * Three sprite sets; each AniSprite starts its own frame timer when constructed, and
		 * arreter stops them.
		 */
		AniSprite animation1;
		AniSprite animation2;
		AniSprite animation3;

		/**
		 * texte is the _text index of the opponent's name (49 to 53), and val is the company's
		 * remaining value, which acts as its hit points and ends the fight at zero or below.
		 */
		int texte;
		int val;
		/**
		 * val_opa is the damage of the player's takeover move; val_attack is the damage of the
		 * lawyer move or of the boss's attack, and it is also the number shown during hit flashes.
		 */
		int val_opa;
		int val_attack; 
		/**
		 * Frame counters: _timer times the attack phases, and _timerBoss times the hit flash
		 * shared by boss() and kid().
		 */
		int _timer; 
		int _timerBoss;
		int rnd_attack;

		boolean inc;
		boolean opa;
		boolean avocat;  
		boolean fuite;
		boolean bosshit;
		boolean kidhit; 
		boolean okdac;
		boolean rnd;

		static final int OPA = 0;
		static final int AVOCAT = 1;
		static final int _WAIT = 2;
		static final int FUITE = 3;
		static final int CONTINUER = 4;
		/**
		 * Fight phase: -1 intro until Temps ticks, 0 choose a move, 1 player's move, 2 boss's
		 * move, 3 victory animation, 4 results. The constants above are button slots, not phase
		 * values.
		 */
		int _menu = -1; 

		float x;
		float y; 
		float x2;
		float x3;
		float y2; 

		Fight(int texte, int val, boolean inc) { 

			this.texte = texte;
			this.val = val;
			this.inc = inc;

			// Only the fight button array is filled, so the plain button and object loops in Scene
			// handle empty arrays.
			boutonsFight = new BoutonFight[5];

			boutonsFight[OPA] = new BoutonFight(_text[54], 170, 350 ,false, 58);
			boutonsFight[AVOCAT] = new BoutonFight(_text[55], 170, 370 ,false, 59);
			boutonsFight[_WAIT] = new BoutonFight(_text[56], 170, 390 ,false, 60);
			boutonsFight[FUITE] = new BoutonFight(_text[57], 170, 430 ,false, 61);
			boutonsFight[CONTINUER] = new BoutonFight(_text[66], 50,300 ,false, 67);

			// Blocks random events during the fight, then switches the music from the title loop
			// to the battle loop.
			event = false;
			titre.pause();
			battle.loop(); 

			animation1 = new AniSprite("avocat00",4);
			animation2 = new AniSprite("avocat_l00", 4);
			animation3 = new AniSprite("kid_vict00", 4);

			// Start positions: the kid at 550, the player's lawyer offscreen right at 660, the
			// boss's lawyer offscreen left at -20, and the parachute above the top at -50.
			x = 550;
			y = 120;

			x2 = 660;
			x3 = -20;
			y2 = -50;
		}

		public void draw() {

			background(0);
			image(battleDecor,0,0);
			image(guiBattle,0,0);

			fill(255);

			text("Recession Kid "+money+" $", 250, 360);
			text(_text[texte], 20, 360);

			menu.draw();

			super.draw();  
		}

		/**
		 * Draws the boss and, while bosshit is set, its hit frame and the damage number for 10
		 * frames; coup plays on frames 5 to 7 after being rewound while the attacker was still
		 * moving.
		 */
		public void boss() {

			image(boss, 20,90);

			if (bosshit == true) {

				_timerBoss++;

				if (_timerBoss >= 5 && _timerBoss <= 7) {
					coup.play(); 
				} 

				image(bossHit,20,90); 
				textFont(font, 12);
				text(val_attack, 50, 80);

				if (_timerBoss>=10) {
					_timerBoss = 0;
					bosshit = false;
				} 
			}
		}

		/**
		 * The kid sprite is hidden during victory because the victory animation is drawn at the
		 * same spot.
		 */
		public void kid() {
			if(_menu != 3) {
				image(kidBattle, x, y);
			} 

			if (kidhit == true) { 

				_timerBoss++;

				if (_timerBoss >= 5 && _timerBoss <= 7) {
					coup.play(); 
				} 


				image(kidHit, x, y); 
				textFont(font, 12);
				text(val_attack, 500, 120);

				if (_timerBoss>=10) {
					_timerBoss = 0;
					kidhit = false;
				}
			}
		}


		/**
		 * Boss attacks: 1 sends a lawyer walking right at 2 pixels per frame from -20 to 420 (220
		 * frames); 2 drops a parachute from -50 to 60 (55 frames). Each then holds for 120 frames,
		 * charges val_attack to money once and reopens the menu. Attack 3 returns to phase -1, so
		 * the menu reappears at the next Temps tick.
		 */
		public void boss_comp(int attack) {

			if (attack ==1) {


				textFont(font,15);
				fill(255); 
				text(_text[64], 170, 320);   

				x3 += 2;
				animation2.display(x3,200, okdac);

				if (x3 >= 420) {
					x3 = 420;
					_timer++; 
					kidhit = true;
				}
				else {
					coup.rewind(); 
				}
				// The hold counter keeps kidhit set, so the hit flash repeats throughout the 120
				// frames before damage is applied.
				if (_timer >= 120) {
					x3 = -20;

					money -=val_attack;
					_timer = 0;
					_menu = 0;
				}
			}

			if (attack ==2) { // GOLDEN PARACHUTE


				textFont(font,15);
				fill(255); 
				text(_text[62], 200, 320);

				image(goldenParachute, 550, y2);
				y2 += 2;
				if (y2 >= 60) {
					y2 = 60;
					_timer++; 
					kidhit = true;
				}
				else {
					coup.rewind(); 
				}
				if (_timer >= 120) { 
					y2 = -50;
					money -=val_attack;
					_timer = 0;
					_menu = 0;
				}
			}

			if (attack == 3) {
				_menu = -1;
			}
		} 



		/**
		 * Plays the player's chosen move, one step per frame, and at the end hands the turn to the
		 * boss by setting rnd and phase 2.
		 */
		public void kid_comp() {

			if (opa == true) {
				textFont(font,15);
				fill(255);
				text(_text[63] +" "+ _text[texte], 200, 320);



				// Takeover: the kid steps left from 550 to 500 (25 frames), holds for 120 frames
				// while the boss flashes, then returns at 4 pixels per frame, clamping 552 to 550.
				// val_opa is taken both from the company's value and from the player's money.
				x -= 2;
				if (x <= 500) {
					_timer++;
					x = 500;
					val_attack = val_opa;
					bosshit = true;
				}
				else {
					coup.rewind();
				}
				if (_timer>=120) {
					x+=4;
					if (x >= 550) {
						x = 550;
						val = val-val_opa;
						money -= val_opa;
						_timer = 0;
						rnd = true;
						_menu = 2;
					}
				}
			}

			// Lawyer: the kid steps forward while the lawyer sprite walks from 660 to 120 (270
			// frames) and then holds for 120 frames. After the kid is back at 550, val_attack is
			// taken from the company's value only, with no cost to the player.
			if (avocat == true) {

				textFont(font,15);
				fill(255);
				text(_text[64], 170, 320);

				x -= 2;
				x2 -= 2;


				animation1.display(x2,200, okdac);

				if (x <= 500) {
					x = 500;
				}
				if (x2 <= 120) {
					x2 = 120;
					_timer ++;
					bosshit = true;
				}
				else {
					coup.rewind();
				}

				if (_timer >= 120) {

					x +=4;
					if (x >= 550) {
						x = 550;
					}
					// The clamp above makes the equality reliable; without it, x could jump past
					// 550 and this test would fail.
					if (x == 550) {


						x2 = 660;
						val = val -val_attack;
						_timer = 0;
						rnd = true;
						_menu = 2;
					}
				} 
			}

			// Fleeing walks the kid off the right edge (55 frames from 550), stops the fight
			// timers and returns to Main with no change to money.
			if (fuite == true) {
				x+=2;
				if (x >= 660) {
					battle.pause();
					titre.loop();
					arreter();
					current_scene = new Main();
				}
			}


			// FIN DU COMBAT

			if (val <= 0) {
				// Checked last, so a finishing blow overrides the phase 2 set on the same frame
				// and the fight goes to victory instead of the boss's turn.
				rnd = true;
				_menu = 3;
			}

		}

		// ARRETE LES HORLOGES DU COMBAT QUAND IL SE TERMINE

		public void arreter() {
			// java.util.Timer threads keep running until cancelled, so each exit from the fight
			// must call this to stop the Temps tick and the three sprite clocks.
			temps.timer.cancel();
			animation1.horloge.timer.cancel();
			animation2.horloge.timer.cancel();
			animation3.horloge.timer.cancel();
		}

		// TEMPS

		Temps temps = new Temps();

		/**
		 * Fires at once and then every 2000 ms on its own thread. The first run only sets init, so
		 * the menu opens on the second tick 2 seconds later, and any later return to phase -1 is
		 * reopened by the next tick.
		 */
		class Temps extends TimerTask {

			boolean init;


			Timer timer = new Timer();

			Temps() { 
				timer.scheduleAtFixedRate(this,0,2000);
			}

			public void run() {


				if (init == true && _menu == -1) {
					_menu = 0;
				}


				init = true;
			}
		}

		// MENU 

		Menu menu = new Menu();

		/**
		 * Draws both fighters and then whatever belongs to the current phase.
		 */
		class Menu { 

			public void draw() {

				boss();
				kid();

				if (_menu == 0) { // MENU

					// Only the four move buttons are enabled; CONTINUER stays off until the
					// results phase.
					for (int i = 0; i < 4; i++) {
						boutonsFight[i].actif = true;
					}
					image(guiBattleMenu, 160,333);
				}

				if (_menu ==1) { //COMBAT

					for (int i = 0; i < 4; i++) {
						boutonsFight[i].actif = false;
					}
					kid_comp();
				}

				if (_menu ==2) { //ATTAQUE DU BOSS

					if (rnd == true) {
						// rnd makes the attack roll happen once per boss turn; the roll is 1 to 3,
						// and 3 skips the attack.
						rnd_attack = parseInt(random(1,4));

						if (rnd_attack == 1) {
							val_attack = parseInt(random(1000, 30001));
						}
						if (rnd_attack == 2) {
							// The parachute adds a share of the company's remaining value, for
							// example 100000 + 3000000 / 6 = 600000, so the attack weakens as the
							// company loses value.
							val_attack = parseInt(random(50000, 500000))+(val / (parseInt(random(5,11))));
						}

						rnd = false;
					}

					for (int i = 0; i < 4; i++) {
						boutonsFight[i].actif = false;
					}
					boss_comp(rnd_attack);
				}

				if (_menu == 3) { // VICTOIRE

					// rnd is set on entry, so the fanfare starts once; the victory animation then
					// runs for 240 frames before the results.
					if (rnd == true) {
						battle.pause();
						fanfare.play();
						rnd = false;
					}

					animation3.display(550,120, okdac);

					_timer++;

					if (_timer >= 240) {
						_timer = 0;
						_menu = 4;
					} 
				}

				// Results screen: only CONTINUER is active, and it shows the player's money and
				// the name of the company won.
				if (_menu == 4) {  // FIN DU COMBAT

					for (int i = 0; i < 4; i++) {
						boutonsFight[i].actif = false;
					}

					boutonsFight[CONTINUER].actif = true;

					image(guiFightEnd,0,0);

					text("Recession Kid"+"\n"+money+" $" , 150, 50);
					text(_text[65] , 50, 200);
					text(_text[texte] + " .", 50, 220);
				}
			}
		}     

		public void action(int index) {

			switch(index) { 

			case OPA: 
				// Example with val 1000000 and money 1500000: a divisor of 3 gives integer 333333,
				// random(1, 333333) might give 200000.5, money / 5 adds 300000, and parseInt
				// leaves 500000.
				val_opa = parseInt(random(1,val/(parseInt(random(2,4))))+(money/(parseInt(random(5,11)))));
				opa = true;
				avocat = false;
				fuite = false;
				_menu = 1;
				break;

			case AVOCAT: 
				opa = false;
				avocat = true;
				fuite = false;
				// The lawyer move's damage is rolled from 1000 to 30000 and is shared with the
				// kid's hit display.
				val_attack = parseInt(random(1000, 30001));
				_menu = 1;
				break; 

			// Waiting skips the player's move and gives the boss a fresh attack roll.
			case _WAIT: 
				rnd = true;
				_menu = 2;
				break;

			case FUITE: 
				opa = false;
				avocat = false;
				fuite = true;
				_menu = 1;
				break;

			// The opponent's text index marks the matching company as won, which starts its income
			// in Salaire and makes it available in Deloc.
			case CONTINUER: 

				if (texte == 49) {
					st_yahoo = true;
				}
				if (texte == 50) {
					st_disney = true;
				}
				if (texte == 51) {
					st_starbucks = true;
				}
				if (texte == 52) {
					st_fed = true;
				}
				if (texte == 53) {
					st_coca = true;
				} 

				// The fanfare is rewound before pausing so that the next victory plays it from the
				// start.
				fanfare.rewind();
				fanfare.pause();
				titre.loop();
				arreter();

				current_scene = new Main();


				break;
			}
		} 

		// ANIMATION SPRITE

		class AniSprite {
			/**
			 * Frame images for one animation, plus a clock that signals when to advance to the
			 * next frame.
			 */
			PImage[] ani;
			int frame=0;
			int numFrames;

			AniSprite(String prefix, int numFrames) {
				this.numFrames = numFrames;
				ani = new PImage [this.numFrames];
				loadImages(prefix);
			}

			public void loadImages(String prefix) {

				for (int i = 0; i < numFrames; i++) {
					// A zero is inserted for indices below 10, so prefix "avocat00" with i = 3
					// loads "avocat0003.png".
					String fileName = prefix+(i<10?"0":"")+i+".png";
					ani[i]= loadImage(fileName);
				}
			}

			/**
			 * The frame advances only when a clock has set okdac, and advancing clears it. Because
			 * okdac belongs to Fight, a clock tick advances just the first sprite displayed after
			 * it.
			 */
			public void display(float x, float y, boolean advance) {

				if (advance == true) {
					frame =(frame+1)%numFrames;
					okdac = false;
				}


				image(ani[frame],x,y);

			}

			// TIMER

			Horloge horloge = new Horloge();

			/**
			 * Fires at once and then every 300 ms on its own Timer thread, setting Fight's okdac.
			 */
			class Horloge extends TimerTask {

				Timer timer = new Timer();

				Horloge() {


					timer.scheduleAtFixedRate(this,0,300);
				}

				public void run() {

					okdac = true;
				}
			}
		}
	} 

	// GAME OVER

	class GameOver extends Scene {

		static final int RETRY = 0;

		GameOver() {

			boutons = new Bouton[1];
			// The only button is enabled, so the player can leave even while draw keeps rebuilding
			// this scene.
			boutons[RETRY] = new Bouton(_text[39], 20, 400 ,true, true);

			titre.pause();
			end.loop();

			event= false;
			battle.pause();
		}


		public void draw() {

			background(0);
			_screen.draw();

			image(gameOver,20,20);  
			textFont(font, 20);
			text("GAME OVER", 230, 380);

			super.draw();
		}

		public void action(int index) {
			switch(index) {

			case RETRY:
				// Setting money to 10 lifts it above the game-over check in draw; Titre then
				// resets the game or loads a save.
				money = 10;
				end.pause();
				end.rewind();
				_money.rewind();
				_money.play();
				current_scene = new Titre();
				break;
			}
		}
	}  

	// IMMO

	class Immo extends Scene {

		static final int IMMO1 = 0;
		static final int IMMO2 = 1; 
		static final int IMMO3 = 2;
		static final int IMMO4 = 3;
		static final int RETOUR = 4;
		static final int OUI = 5;
		static final int NON = 6;

		/**
		 * Building prices; the buildings' income is paid in Salaire.
		 */
		final static int val_bat1 = 1000000;
		final static int val_bat2 = 5000000;
		final static int val_bat3 = 3000000;
		final static int val_bat4 = 10000000;

		int current_val;
		int current_bat;

		Immo() {

			boutons = new Bouton[7];
			boutons[IMMO1] = new Bouton(_text[34], 50, 75,true,true);
			boutons[IMMO2] = new Bouton(_text[35], 50, 100,true,true);
			boutons[IMMO3] = new Bouton(_text[36], 50, 125,true,true);
			boutons[IMMO4] = new Bouton(_text[37], 50, 150,true,true);
			boutons[RETOUR] = new Bouton(_text[4], 50, 200,true,true);
			boutons[OUI] = new Bouton(_text[19], 130, 340,false,true);
			boutons[NON] = new Bouton(_text[20], 130, 365,false,true);
		}

		public void update() {
			// Runs every frame: a building is hidden once owned or when money is at or below its
			// price, so exactly 1000000 cannot buy the first building.
			if (st_bat1 == 1 || money <= val_bat1) {
				boutons[IMMO1].actif = false;
				boutons[IMMO1].visible = false;
			}
			if (st_bat2 == 1 || money <= val_bat2) {
				boutons[IMMO2].actif = false;
				boutons[IMMO2].visible = false;
			}
			if (st_bat3 == 1 || money <= val_bat3) {
				boutons[IMMO3].actif = false;
				boutons[IMMO3].visible = false;
			}
			if (st_bat4 == 1 || money <= val_bat4) {
				boutons[IMMO4].actif = false;
				boutons[IMMO4].visible = false;
			} 
		}

		public void draw() {

			update();

			background(0);
			menu.draw();

			fill(255);
			text(_text[33], 50, 50);

			super.draw();
		}

		Menu menu = new Menu();

		class Menu {

			boolean display;

			public void draw() {

				if (display == false) {
					return;
				}  

				fill(255);

				text(_text[38], 50, 300);
				// current_bat is the building's _text index (34 to 37), which gives the name shown
				// in the confirmation line.
				text(_text[current_bat]+": "+current_val +" $", 50, 330);
				text("Ok ?", 50, 355);
			}
		}

		// ACHAT 

		public void achat() {

			// The purchase is checked only by update, which hides buildings the player cannot
			// afford before they can be clicked.
			if (current_bat==34) {
				st_bat1 = 1;
			}
			if (current_bat==35) {
				st_bat2 = 1;
			}
			if (current_bat==36) {
				st_bat3 = 1;
			}
			if (current_bat==37) {
				st_bat4 = 1;
			}


			expu = true;

			// Deducts the price and rebuilds the scene so the button states are recomputed from
			// scratch.
			money -=current_val;
			current_scene = new Immo();

		}


		public void update_btn(int current_bat, int current_val) {


			this.current_bat = current_bat;
			this.current_val = current_val;

			boutons[OUI].actif = true;
			boutons[NON].actif = true;

			// Slots 0 to 4 become inactive but visible, which Bouton.draw does not draw, leaving
			// only OUI and NON on screen.
			for (int i = 0; i < 5; i++) {
				boutons[i].actif = false;
				boutons[i].visible = true;
			}

			menu.display = true;
		}   

		public void action(int index) {
			switch(index) {

			case IMMO1:
				update_btn(34,val_bat1);
				break;

			case IMMO2:
				update_btn(35,val_bat2);
				break;

			case IMMO3:
				update_btn(36,val_bat3);
				break;

			case IMMO4:
				update_btn(37,val_bat4);
				break;

			case RETOUR:
				current_scene = new Main(); 
				break;

			case OUI:
				sous.trigger();
				achat();
				break;

			case NON:
				current_scene = new Immo();
				break;
			}
		}
	}

	// EXP

	class Exp extends Scene { 

		static final int OUI = 0;
		static final int NON = 1;
		static final int RETOUR= 2;


		int nb_fam;
		int revenus; 
		int update_mode;

		/**
		 * Eviction offer: 10 to 77 families times a revenue of 1000 to 99999. For example, 50 ×
		 * 20000 = 1,000,000 is gained on accepting or lost on refusing. The largest value,
		 * 7,699,923, fits in an int.
		 */
		Exp() {

			update_mode = -1;

			boutons = new Bouton[3];
			boutons[OUI] = new Bouton(_text[19], 20, 400,false,true);
			boutons[NON] = new Bouton(_text[20], 80, 400,false,true);
			boutons[RETOUR] = new Bouton(_text[4], 180, 400,true,true);

			nb_fam = parseInt(random(10,78));
			revenus = parseInt(random(1000,100000));

			// Resolves to 0 (no building 1, _text[43]), to 4 (building 1 owned but no eviction
			// pending, _text[47]), or to 1 (the offer) only when building 1 is owned and expu is
			// set.
			update_mode = 1;


			if (expu == false) {
				if (st_bat1 == 1) {
					update_mode = 4;
				}
			}
			if (st_bat1 == 0) {
				update_mode = 0;
			}
		}

		public void draw() {  
			background(0);
			update_btn(update_mode);
			image(evictionImage, width/2-189, 20);

			super.draw();

		}





		public void update_btn(int i) 
		{  

			// Modes 0 and 4 leave OUI and NON inactive as built, so only RETOUR works.
			if (i == 0) {
				text(_text[43], 20, 330);
			} 

			if (i == 4) {
				text(_text[47], 20, 330);
			}

			if (i == 1) {

				boutons[OUI].actif = true;
				boutons[NON].actif = true;

				text(nb_fam+_text[40], 20, 330);
				text(_text[41], 20, 355);
				text(_text[42], 20, 380);

			}
			if (i == 2) { 

				boutons[OUI].actif = false;
				boutons[NON].actif = false;

				text(_text[46]+" "+nb_fam*revenus+" $", 20, 330);
			}
			if (i == 3) {

				boutons[OUI].actif = false;
				boutons[NON].actif = false;

				text(_text[44], 20, 330);
				text(_text[45]+" "+nb_fam*revenus+" $", 20, 355);
			}
		}     


		public void action(int index) {

			switch(index) {

			case OUI:  
				// Clearing expu means the next visit shows mode 4 until another building is
				// bought.
				expu = false;
				update_mode = 2;
				sous.trigger();
				break;

			case NON: 
				update_mode = 3; 
				break;

			case RETOUR:  

				// The gain or penalty is applied on leaving; leaving from mode 1 without choosing
				// costs nothing.
				if (update_mode == 3) {
					money -= nb_fam*revenus;
				}
				if (update_mode == 2) { 
					money += nb_fam*revenus;
				}

				current_scene = new Main();
				break;
			}
		}
	}

	// MENU PRINCIPAL

	class Main extends Scene {

		/**
		 * Slots in objets; Scene.mousePressed passes each object's array index to action, so these
		 * must match.
		 */
		static final int ORDI = 0;
		static final int COKE = 1; 
		static final int PHONE = 2; 
		static final int JOURNAL = 3;

		Main() {

			objets = new Objets[4]; // REDIMMENTIONE LE NOMBRE D'OBJET
			// The arguments are left, right, top, bottom: the computer area spans x 80 to 280 and
			// y 120 to 340.
			objets[ORDI] = new Objets(80,280, 120,340, ORDI); // AJOUT OBJET 1
			objets[COKE] = new Objets(320,420,230,330,COKE);
			objets[PHONE] = new Objets(430,530,130,330,PHONE);
			objets[JOURNAL] = new Objets(530,630,220,340,JOURNAL);

			// The main room and its submenus allow random events; the timer can replace any of
			// them with a RandomEvent.
			event = true;
		}

		public void draw() {  
			background(0);
			_screen.draw();

			super.draw();

		}      

		public void action(int index) {

			switch(index) {
			case ORDI:  
				current_scene = new MainOrdi();
				break;

			case COKE: 
				current_scene = new MainCoke();
				break;

			case PHONE:  
				current_scene = new MainPhone();
				break;

			case JOURNAL:  
				current_scene = new MainJournal();
				break;

			}
		}
	}  

	class MainJournal extends Scene {

		static final int IMMO = 0;
		static final int EXP = 1; 
		static final int RETOUR = 2;

		MainJournal() {

			boutons = new Bouton[3];
			boutons[IMMO] = new Bouton(_text[11], 20, 360,true,true);
			boutons[EXP] = new Bouton(_text[12], 20, 385,true,true);
			boutons[RETOUR] = new Bouton(_text[13], 20, 410,true,true); 

			event = true;
		}

		public void draw() {  
			background(0);
			_screen.draw();

			super.draw();
		}      

		public void action(int index) {

			switch(index) {
			case IMMO:  
				current_scene = new Immo();
				break;

			case EXP:  
				current_scene = new Exp();
				break;

			case RETOUR:  
				current_scene = new Main();
				break;

			}
		}
	}   

	class MainOrdi extends Scene {

		static final int ACH = 0;
		static final int VEND = 1; 
		static final int SAUV = 2; 
		static final int SITES = 3;
		static final int RETOUR = 4;

		MainOrdi() {

			boutons = new Bouton[5];
			boutons[ACH] = new Bouton(_text[0], 20, 360,true,true);
			boutons[VEND] = new Bouton(_text[1], 20, 385,true,true);
			boutons[SAUV] = new Bouton(_text[2], 400, 360,true,true); 
			boutons[SITES] = new Bouton(_text[3], 400, 385,true,true);
			boutons[RETOUR] = new Bouton(_text[4], 400, 410,true,true); 

			event = true;
		}

		public void draw() {  
			background(0);
			_screen.draw();

			super.draw();
		}      

		public void action(int index) {

			switch(index) {
			case ACH:  
				current_scene = new Actions(true);
				break;

			case VEND: 
				current_scene = new Actions(false);
				break;

			case SAUV:  
				// st_save makes the world view show the saved message for about 100 frames after
				// returning to Main.
				save_game();  
				st_save = true;
				current_scene = new Main(); 
				break;

			case SITES:   
				current_scene = new Porn(); 
				break;

			case RETOUR:  

				current_scene = new Main();
				break;
			}
		}
	} 

	class Porn extends Scene {

		static final int RETOUR = 0; 

		Porn() { 

			boutons = new Bouton[1];
			boutons[RETOUR] = new Bouton(_text[4], 400, 410,true,true); 

			event = true;
		}

		public void draw() {  
			background(0); 
			text("PLEASE INSERT DISK 3", 150, height/2);
			super.draw();       
		}      

		public void action(int index) {

			switch(index) {
			case RETOUR:   
				current_scene = new Main();
				break;
			}
		}
	}  

	/**
	 * Company values, used both as the money threshold in Entr and as the starting value in Fight.
	 */
	int val_disney =3000000;
	int val_star = 5000000;
	int val_fed = 4000000;

	int val_yahoo = 1000000;
	int val_coca = 2000000;

	class MainPhone extends Scene {

		static final int ENTR = 0;
		static final int DEL = 1;
		static final int PUTE = 2;
		static final int RETOUR = 3; 

		MainPhone() {

			boutons = new Bouton[4];
			boutons[ENTR] = new Bouton(_text[7], 20, 360,true,true);
			boutons[DEL] = new Bouton(_text[8], 20, 385,true,true);
			boutons[PUTE] = new Bouton(_text[9], 20, 410,true,true);
			boutons[RETOUR] = new Bouton(_text[10], 400, 360,true,true);

			event = true;
		}

		public void draw() {  
			background(0);
			_screen.draw();

			super.draw();
		}      

		public void action(int index) {

			switch(index) {
			case ENTR: 
				current_scene = new Entr();
				break;

			case DEL:   
				current_scene = new Deloc(); 
				break;

			case PUTE: 
				sex.trigger();  
				current_scene = new Pute();

				break;

			case RETOUR:   
				current_scene = new Main();
				break;
			}
		}
	}  

	class Pute extends Scene {

		static final int RETOUR = 0;


		Pute() {
			boutons = new Bouton[1];
			boutons[RETOUR] = new Bouton(_text[10], 20, 440, true,true);
			event = false;
		}

		public void draw() {
			background(0);

			image(prostituteImage, width/2-184, 20);
			text(_text[31], 20, 380);
			text(_text[32], 20, 405);
			super.draw();
		}

		public void action(int index) {
			switch(index) {
			case RETOUR:
				// The 10000 charge is taken when the player leaves this screen.
				money -= 10000;
				current_scene = new Main();
				break;  
			}
		}
	} 

	class Entr extends Scene { 

		static final int DISNEY = 0;
		static final int STAR = 1; 
		static final int FED = 2; 
		static final int YAHOO = 3;
		static final int COCA = 4;
		static final int RETOUR = 5;

		Entr() {

			boutons = new Bouton[6];
			boutons[DISNEY] = new Bouton("Disney", 50, 175 ,true,true);
			boutons[STAR] = new Bouton("Starbucks coffee", 50, 125 ,true,true);
			boutons[FED] = new Bouton("Fed ex", 50, 150 ,true,true);
			boutons[YAHOO] = new Bouton("Yahoo", 50, 100 ,true,true);
			boutons[COCA] = new Bouton("Coca Cola", 50, 200 ,true,true);
			boutons[RETOUR] = new Bouton(_text[4], 50, 250,true,true);

			// A company can be attacked only if it is not yet won and money is strictly above its
			// value.
			if (st_disney == false && money > val_disney) {
				boutons[DISNEY].actif = true;
				boutons[DISNEY].visible = true;
			}
			else {
				boutons[DISNEY].actif = false;
				boutons[DISNEY].visible = false;
			}
			if (st_starbucks == false && money > val_star) {
				boutons[STAR].actif = true;
				boutons[STAR].visible = true;
			} 
			else {
				boutons[STAR].actif = false;
				boutons[STAR].visible = false;
			}

			if (st_fed == false && money  > val_fed) {
				boutons[FED].actif = true;
				boutons[FED].visible = true;
			} 

			else {
				boutons[FED].actif = false;
				boutons[FED].visible = false;
			}

			if (st_yahoo == false && money > val_yahoo) {
				boutons[YAHOO].actif = true;
				boutons[YAHOO].visible = true;
			}  
			else {
				boutons[YAHOO].actif = false;
				boutons[YAHOO].visible = false;
			}
			if (st_coca == false  && money > val_coca) {
				boutons[COCA].actif = true;
				boutons[COCA].visible = true;
			}  
			else {
				boutons[COCA].actif = false;
				boutons[COCA].visible = false;
			}

			event = false;
		}

		public void draw() {

			background(0);
			fill(255);

			text(_text[48], 50, 50);

			super.draw(); 
		}

		public void action(int index) {
			switch(index) {

			case DISNEY:
				// Passes the company's text index, its value as the amount to wear down, and its
				// current won flag.
				current_scene = new Fight(50, val_disney, st_disney);    

				break;

			case STAR:
				current_scene = new Fight(51,val_star, st_starbucks);
				break;

			case FED:
				current_scene = new Fight(52,val_fed, st_fed); 
				break;

			case YAHOO:
				current_scene = new Fight(49,val_yahoo, st_yahoo); 
				break;

			case COCA:
				current_scene = new Fight(53,val_coca, st_coca); 
				break; 

			case RETOUR:
				current_scene = new Main();
				break;
			}
		}
	}

	// OBJETS //

	// CLASSE

	class Objets {

		float x;
		float y;
		float max_x;
		float max_y;
		boolean actif;
		int nb_obj;

		/**
		 * The constructor takes x, max_x, y, max_y in that order, unlike the field order; objects
		 * start active.
		 */
		Objets(float x, float max_x, float y, float max_y, int nb_obj) {
			this.x = x;
			this.y = y;
			this.max_x = max_x;
			this.max_y = max_y;
			this.nb_obj = nb_obj;
			actif = true;
		} 

		public void draw() {

			if (actif == false) {
				return; // QUITE LA FONCTION
			} 

			// max_x and max_y are the right and bottom edges, for hover as for the click test
			// below.
			if ((mouseX > x) && (mouseX < max_x && mouseY > y && mouseY < max_y)) {
				fill(0);
				rect(width/2-50,380,130,30);
				fill(255);
				// Hover labels come from _text[21] to _text[24] for the four objects.
				text(_text[21+nb_obj],width/2-50,400);
			}
		}

		// DETECTE SI LE BTN A ETE PRESS
		public boolean mousePressed(float px, float py) {
			// Rectangle hit test with edges included, matching the hover area.
			if (actif == false) {
				return false;
			}
			if (px < x || py < y) {
				return false;
			}
			if (px > max_x || py > max_y) {
				return false;
			}
			return true;
		}


		public void allumer() {
			actif =true;
		}

		public void eteindre() {
			actif = false;
		}
	} 

	// EVENT RANDOM

	class RandomEvent extends Scene {

		static final int CHOIX1 = 0;
		static final int CHOIX2 = 1;  

		int rnd;

		int rnd_prix1;
		int rnd_prix2;

		int nb1; 
		int nb2;
		int nb3;
		int btn1;
		int btn2;

		RandomEvent(int rnd,int nb1,int nb2,int nb3,int btn1,int btn2) {

			this.rnd = rnd;

			this.nb1 = nb1;
			this.nb2 = nb2; 
			this.nb3 = nb3;
			this.btn1 = btn1;
			this.btn2 = btn2;

			boutons = new Bouton[2];

			boutons[CHOIX1] = new Bouton(_text[btn1], 50, 200 ,true,true);
			boutons[CHOIX2] = new Bouton(_text[btn2], 50, 225 ,true,true); 

			// Cheap choice: 10000 to 99999 plus money divided by 50 to 99; with 1500000 and a
			// divisor of 50, that adds 30000.
			rnd_prix1 = parseInt(random(10000,100000))+(money/(parseInt(random(50,100))));
			// Expensive choice: 100000 to 999999 plus money divided by 1 to 49, so a divisor of 1
			// adds the whole balance. Both choices cost money.
			rnd_prix2 = parseInt(random(100000,1000000))+(money/(parseInt(random(1,50))));

			// Blocks a second event from the timer while this one is open.
			event = false;
		}

		public void draw() { 
			background(0);
			fill(255);
			text(_text[nb1],40, 100);
			text(_text[nb2],40, 125);
			text(_text[nb3],40, 150);

			super.draw();
		} 


		// ACTION

		public void action(int index) {
			switch(index) {

			case CHOIX1:
				money -=rnd_prix1; 
				sous.trigger();
				current_scene = new Main();
				break;

			case CHOIX2:
				money -=rnd_prix2;
				sous.trigger(); 
				current_scene = new Main();
				break;
			}
		}
	}

	// SAUVEGARDE

	PrintWriter savegame;
	int savestate;

	public void save_game() {

		// Writes one value per line, and loadgame reads back by line position, so both methods
		// must keep the same 23-line order.
		savegame = createWriter("data/save.txt");
		// Processing's hex writes an int as 8 hex digits, for example 1500000 becomes 0016E360,
		// and unhex in loadgame reads it back.
		savegame.println(hex(money));
		savegame.println(hex(nb_google)); 
		savegame.println(hex(nb_mcdonalds));
		savegame.println(hex(nb_boeing));
		savegame.println(hex(nb_apple));
		savegame.println(hex(nb_microsoft));
		savegame.println(hex(nb_generalmotors));
		savegame.println(hex(st_bat1));
		savegame.println(hex(st_bat2));
		savegame.println(hex(st_bat3));
		savegame.println(hex(st_bat4));
		// Booleans are written as true or false and read back with parseBoolean.
		savegame.println(st_disney);
		savegame.println(st_starbucks);
		savegame.println(st_fed);
		savegame.println(st_yahoo);
		savegame.println(st_coca);
		savegame.println(del_disney);
		savegame.println(del_star);
		savegame.println(del_fed);
		savegame.println(del_yahoo);
		savegame.println(del_coca);
		savegame.println(expu);
		savegame.println(hex(coco));  

		savegame.flush(); // ECRIS DANS LE FICHIER
		// Flushing and then closing makes sure the lines reach the file before the writer is
		// released.
		savegame.close();
	} 

	// LOAD

	String[] load;

	public void loadgame() { // CHARGE LE FICHIER SAVE.TXT
		load = loadStrings("data/save.txt");
		if (load == null) {
			return; // PAS DE SAUVEGARDE: LA PARTIE GARDE SES VALEURS
		}
		// Expects at least the 23 lines written by save_game, in the same order, starting with
		// money on the first line.
		money = unhex(load[0]); 
		nb_google = unhex(load[1]); 
		nb_mcdonalds = unhex(load[2]); 
		nb_boeing = unhex(load[3]);
		nb_apple = unhex(load[4]);
		nb_microsoft = unhex(load[5]);
		nb_generalmotors = unhex(load[6]);
		st_bat1 = unhex(load[7]);
		st_bat2 = unhex(load[8]);
		st_bat3 = unhex(load[9]);
		st_bat4 = unhex(load[10]);
		st_disney  = parseBoolean(load[11]);
		st_starbucks  = parseBoolean(load[12]);
		st_fed  = parseBoolean(load[13]);
		st_yahoo = parseBoolean(load[14]);
		st_coca = parseBoolean(load[15]);
		del_disney = parseBoolean(load[16]);
		del_star = parseBoolean(load[17]);
		del_fed = parseBoolean(load[18]); 
		del_yahoo = parseBoolean(load[19]);
		del_coca = parseBoolean(load[20]);
		expu = parseBoolean(load[21]);
		coco = unhex(load[22]);

	} 

	// SCENE ABSTRACT

	abstract class Scene {

		/**
		 * Subclasses replace only the arrays they use, and the empty defaults make the draw and
		 * click loops skip the others.
		 */
		Bouton[] boutons = new Bouton[0];
		Objets[] objets = new Objets[0];
		BoutonFight[] boutonsFight = new BoutonFight[0];

		public void draw() {
			for (int i = 0; i < boutons.length; i++) {
				boutons[i].draw();
			}
			for (int i = 0; i < objets.length; i++) {
				objets[i].draw();
			}
			for (int i = 0; i < boutonsFight.length; i++) {
				boutonsFight[i].draw();
			}
		}

		/**
		 * Each kind of element is indexed from 0 and reports its own index, so a scene uses one
		 * kind for its clickable elements. If overlapping hits occur, each one fires its action in
		 * turn.
		 */
		public void mousePressed(float px, float py) {
			for (int i = 0; i < boutons.length; i++) {
				if (boutons[i].mousePressed(px, py)) {
					action(i);
				}
			}
			for (int i = 0; i < objets.length; i++) {
				if (objets[i].mousePressed(px, py)) {
					action(i);
				}
			}
			for (int i = 0; i < boutonsFight.length; i++) {
				if (boutonsFight[i].mousePressed(px, py)) {
					action(i);
				}
			}
		}

		/**
		 * Receives the array index of the clicked element; subclasses switch on it using their
		 * slot constants.
		 */
		public abstract void action(int i);
	} 

	/**
	 * A single shared world view, so sky scroll, rain position and save-message timing persist
	 * across scene switches.
	 */
	Screen _screen = new Screen();


	/**
	 * Written by the polling thread from the weather text and read while drawing.
	 */
	boolean _pluie;
	class Screen {

		float x;
		int ciellev;
		int ciel;
		int ciel3;
		int alpha_ciel;
		int alpha_ciel2;
		int alpha_ciel3;
		int sol_y;

		int _timer;

		float pluie_y;


		Screen() {
			x = 20;
			ciellev  = color(211,50,0); 
			ciel = color(62,79,255);
			ciel3 = color(0,0,0);
			pluie_y = 20;
		}

		/**
		 * Draw order matters: the night image and sky tints go first, then the sun and rain, then
		 * clouds, black frame strips, the banner, the room, the night lights, the save message,
		 * and the clock and money line last.
		 */
		public void draw() {
			x+=0.5f;

			ciel();
			soleil();
			noTint();
			pluie();

			// Two cloud copies 600 pixels apart scroll right by half a pixel per frame, and
			// resetting x from 620 to 20 puts the second copy where the first was, so the loop has
			// no jump.
			image(sky, x-600,20);
			image(sky, x,20);

			if (x>=620) {
				x=20;
			}

			// Black strips mask the top 20 pixels and the left and right 20-pixel borders around
			// the view.
			fill(0);
			rect(0,0,620,20);
			rect(0,0,20,350);
			rect(620,0,20,350);

			banner.draw();

			image(decorImage, 20,20);

			// The lights overlay appears from 20:00 to 06:59 on the shifted clock.
			if  (heure <= 6 || heure >= 20) {
				image(lightImage, 20,20);
			} 

			if (st_save == true) {
				_save();
			}

			clock.draw();

		}

		/**
		 * Two rain images 171 pixels apart fall 2 pixels per frame and wrap back to 20 once past
		 * 171.
		 */
		public void pluie() {

			if (_pluie == true) {

				pluie_y += 2;

				image(rainImage, 20,pluie_y-171);
				image(rainImage, 20,pluie_y);

				if (pluie_y > 171) {
					pluie_y = 20;
				}
			}
		}

		public void _save() {
			_timer++;
			fill(0); 
			rect(200,180,200,50);
			fill(255); 
			text(_text[75], 210, 200);
			text(_text[76], 210, 220);

			// The message stays for 100 frames, and then st_save is cleared and the counter is
			// reset for the next save.
			if (_timer >= 100) {
				st_save = false;
				_timer = 0;
			}
		}

		/**
		 * Sun height follows the shifted hour: off-screen at night, rising from 280 during hour 7
		 * (07:20 gives 220), 103 - 2 × hour by day (noon gives 79), and sinking during hour 19
		 * (19:30 gives 157).
		 */
		public void soleil() {

			// No branch covers hour 6, so sol_y keeps its last value during that hour.
			if (heure < 6 || heure >= 20) {
				sol_y = -300;
			}
			if (heure > 7 && heure <=18) {
				sol_y = 103-(heure*2);
			}
			if (heure == 19) {
				sol_y = 67+(minutes*3);
			}
			if (heure ==7) {
				sol_y = 280- (minutes*3);
			}

			noStroke();
			fill(252, 232, 98, 64);
			ellipse(300,sol_y,40,40);
			fill(252, 232, 98, 128);
			ellipse(300,sol_y,35,35);
			fill(252, 247, 201);
			ellipse(300,sol_y,30,30);
		}


		public void ciel() { 
			// Dawn tint for hour 7, for example at 07:10 the factor is 2 × 10 = 20, giving green
			// 59, night alpha 135 and dawn alpha 40. The ranges overlap at hour 8, and the next
			// branch overrides them.
			if (heure >= 7 && heure <=8) {
				ciellev = color(255, 39+((heure-5)*minutes),39); 
				alpha_ciel = 0;
				alpha_ciel3 = 255-(heure-5)*minutes*6; 
				alpha_ciel2 = (heure-5)*minutes*2;
			}
			// Daytime shows only the blue sky layer.
			if (heure >= 8 && heure < 19) {
				alpha_ciel2 = 0; 
				alpha_ciel = 255;
				alpha_ciel3 = 0;
			}
			if (heure >= 19 && heure <20) {
				// During hour 19 the blue fades as minutes pass, for example 19:30 gives 255 -
				// (int)(3 × 30 × 1.4) = 129, over a fully shown night image.
				alpha_ciel = 255-(parseInt((heure-16)*minutes*1.4f)); 
				alpha_ciel2 = 0;
				alpha_ciel3 = 255;
			}  
			if (heure >= 20 || heure < 7) {
				ciellev = color(255,255,255); 
				alpha_ciel2 = 0;
				alpha_ciel = 0;
				alpha_ciel3 = 255; 
			}

			// The tint applies only to the night image drawn next; Screen.draw calls noTint after
			// the sun so later images are not faded.
			tint(255, alpha_ciel3);
			image(nightImage, 20,20); 
			fill(ciellev, alpha_ciel2);
			rect(0,20,640,280);

			fill(ciel, alpha_ciel);
			rect(0,20,640,280);
		}
	}

	// CHOIX LA LANGUE

	class Langue extends Scene {

		static final int FRANCAIS = 0;
		static final int ENGLISH = 1;

		Langue() {

			boutons = new Bouton[2];

			// Button labels are fixed strings because _text is not loaded until one of them is
			// clicked.
			boutons[FRANCAIS] = new Bouton("Francais", 100, 220,true,true);
			boutons[ENGLISH] = new Bouton("English", 400, 220, true, true); 

			event = false;
		} 

		public void draw() {  
			background(0);

			super.draw();
		} 

		public void action(int index) {

			switch(index) {

			case FRANCAIS:

				// Each _text index is a line number in the language file, counted from 0, so both
				// language files must keep the same line order.
				_text = loadStrings("lang_fr.txt"); 

				feeder.load("http://rss.feedsportal.com/c/595/f/11164/index.rss");

				_money.play();
				current_scene = new Titre();

				break; 

			case ENGLISH:

				_text = loadStrings("lang_eng.txt");  

				feeder.load("http://www.ft.com/rss/markets");

				_money.play();
				current_scene = new Titre();
				break; 
			}
		}
	}

	class MainCoke extends Scene {

		static final int SNIFF = 0;
		static final int RETOUR = 1; 
		MainCoke() {
			boutons = new Bouton[2];
			boutons[SNIFF] = new Bouton(_text[5], 20, 360,true,true);
			boutons[RETOUR] = new Bouton(_text[6], 20, 385,true,true);

			event = true;
		}

		public void draw() { 
			background(0);
			_screen.draw();
			super.draw();
		}   

		public void action(int index) {
			switch(index) {
			case SNIFF: 
				current_scene = new Sniff();
				break;

			case RETOUR: 
				current_scene = new Main();
				break;
			}
		}
	}  

	int coco;  
	int rnd_od;

	class Sniff extends Scene {

		static final int RETOUR = 0;
		Sniff() {
			boutons = new Bouton[1];
			boutons[RETOUR] = new Bouton(_text[4], 20, 410,true,true);
			event = false;
		}

		public void draw() {
			background(0);

			image(cocoImage, 70, 20);
			text(_text[25], 20, 380);

			super.draw();
		} 
		public void action(int index) {
			switch(index) {
			case RETOUR: 
				// Each visit costs 10000 when the player leaves; the third one leads to the
				// overdose scene and resets the count, which is also saved with the game.
				coco++;
				money -=10000;
				if (coco == 3) {
					// parseInt of random(1,3) gives 1 or 2, which selects both the overdose text
					// and its cost.
					rnd_od = parseInt(random(1,3));
					current_scene = new OD();
					coco = 0;
				} 
				else { 
					current_scene = new Main();
				}
				break;
			}
		}
	}

	class OD extends Scene {

		static final int RETOUR = 0;
		OD() {
			boutons = new Bouton[1];
			boutons[RETOUR] = new Bouton(_text[4], 20, 410,true,true);
			event = false;
		}

		public void draw() { 
			background(0);

			// Outcome 1 costs 80000 and outcome 2 costs 120000 when the player leaves.
			if (rnd_od == 1) {
				text(_text[26], 20, 50);
				text(_text[27], 20, 75);
			} 
			else {
				text(_text[28], 20, 50);
				text(_text[29], 20, 75);
				text(_text[30], 20, 100);
			}
			super.draw();
		} 
		public void action(int index) {
			switch(index) {
			case RETOUR: 

				if (rnd_od == 1) {
					money -=80000;
				} 
				else {
					money -=120000;

				}

				current_scene = new Main();
				break;
			}
		}
	} 

	// URL DE YAHOO FINANCE

	String[] lst_url = {
		"http://finance.yahoo.com/q?s=GOOG", // GOOGLE
		"http://finance.yahoo.com/q?s=MCD", // MCDONALDS
		"http://finance.yahoo.com/q?s=BA", // BOEING
		"http://finance.yahoo.com/q?s=AAPL&d=t", // APPLE
		"http://finance.yahoo.com/q?s=MSFT", // MICROSOFT
		"http://finance.yahoo.com/q?s=GM", // GM
		"http://weather.yahoo.com/New-York-New-York-United-States/USNY0996/forecast.html" // WEATHER
	};

	// URL

	String URL;
	/**
	 * Slice of page text extracted by the parser, written on the polling thread and then parsed by
	 * conversion or compared in meteo.
	 */
	String parserstring;
	String nom_indice;

	int[] list_t_value = {
		58,57,57,57,57,60,0
	};

	int t_value;

	/**
	 * Per-stock start and end offsets after the "Last Trade:" match; for the stock at index 0,
	 * they cut 81 - 76 = 5 characters.
	 */
	int[] t1 = {
		76,75,74,76,76,74
	};
	int[] t2 = {
		81,80,79,81,81,78
	};

	String[] parser_lst; // BUFFER
	/**
	 * Position in the polling cycle: 0 to 5 select a stock, 6 is the weather page, and 7 is the
	 * pause before the cycle restarts at 0.
	 */
	int url_value;
	/**
	 * Set by the polling thread when a quote page cannot be loaded, and cleared by ENTER in draw.
	 */
	boolean error;



	Parser parser = new Parser();

	class Parser {

		public void meteo() {

			String rain = "Rain";
			String light = "Ligh";
			String shower = "Show";
			String few = "Few ";

			for (int i = 0; i < 4; i++) {


				// Comparison is exact and case-sensitive on the four-character slice; anything
				// else turns the rain off.
				if (parserstring.equals(rain) || parserstring.equals(light) || parserstring.equals(shower) || parserstring.equals(few)) {
					_pluie = true;
				}
				else {
					_pluie = false;
				}
			}


			println(parserstring);
		}  

		public void update() {

			// Called at the start of every process call to pick the page for the current position.
			URL = lst_url[url_value];
			t_value = list_t_value[url_value];
		}

		public void process() {

			update();

			// One call handles one stock. The call that handles GM also fetches the weather and
			// sleeps, so a full pass takes six calls: 0 to 4, then 5, 6 and the pause together.
			if (url_value <= 5) { 

				parser_lst = loadStrings(URL);

				if (parser_lst == null) {
					error = true;
				}

				// The try also catches a null list from a failed download, an out-of-range
				// substring on a short line and a page with no price, so the thread keeps looping
				// and the stock keeps its last price.
				parserstring = null;
				try {
					for (int i = 0;   i < parser_lst.length; i++) {
						int indexOf = parser_lst[i].indexOf("Last Trade:");
						if (indexOf > -1) {


							// If several lines contain the marker, the last one wins.
							parserstring = parser_lst[i].substring(indexOf+t1[url_value], indexOf+t2[url_value]);

							println(parserstring);
						}
					}
					conversion(); // ENVOIE LE URL_VALUE POUR ASSOIR LA BONNE STOCK
				} 
				catch(Exception e) { 
					e.printStackTrace();
				}
				url_value++;
			} 

			// Entered in the same call that just handled GM, because url_value has just been
			// incremented to 6.
			if (url_value == 6) { // METEO

				parser_lst = loadStrings(lst_url[6]);

				// Reads at most 260 lines, and the last "<h3>" match wins. Four characters after
				// the tag are kept, which is why meteo compares against 4-character prefixes. A
				// failed download leaves the weather as it was.
				try {
					for (int i = 0; i < min(260, parser_lst.length); i++) {
						int indexOf = parser_lst[i].indexOf("<h3>");

						if (indexOf > -1) {
							parserstring = parser_lst[i].substring(indexOf+4, indexOf +8);
						}
					}
					meteo();
				} 
				catch(Exception e) { 
					e.printStackTrace();
				}
				url_value++;
			}

			if (url_value == 7) {
				try {
					// Pauses the polling thread for 60000 ms after each full pass while drawing
					// continues; then the cycle restarts with the first stock.
					Thread.sleep(60000);
					url_value = 0;
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// THREAD

	class BasicThread1 extends Thread {

		boolean process_bourse;

		BasicThread1() {
			// The polling loop runs while this flag is true.
			process_bourse = true;
		}

		public void run() {
			// There is no delay between stock fetches other than download time; the pause comes
			// only after the weather step.
			while (process_bourse) {
				parser.process();
			}  
		}
	} 

	// JOB

	int money = 1500000;
	/**
	 * Shifted hour and minute set by Clock.draw each frame; they drive the sky, sun and
	 * night-light drawing.
	 */
	int heure;
	int minutes;

	int h1;
	int m1;

	// THREAD

	Thread thread = new BasicThread1();

	// RANDOM EVENT

	int rnd;
	/**
	 * _text indices for the chosen random event, passed to RandomEvent.
	 */
	int nb1;
	int nb2;
	int nb3;
	int btn1;
	int btn2;

	// SALAIRE

	Salaire salaire = new Salaire();

	/**
	 * Runs on its own Timer thread, so its changes to money and current_scene happen outside draw;
	 * a scene it sets is picked up on the next frame.
	 */
	class Salaire extends TimerTask {

		Timer timer = new Timer(); 

		/**
		 * The first run is at once, when the applet object is built and every flag is still false,
		 * so it pays nothing; after that it runs every 300000 ms (five minutes).
		 */
		Salaire() {
			timer.scheduleAtFixedRate(this,0,300000);
		}

		public void run() { 

			// Income is the sum over owned companies and buildings, for example Disney plus Coca
			// Cola gives 170000 per tick.
			if (st_disney == true) {
				money += 100000;
			}
			if (st_starbucks == true) {
				money += 20000;
			}  
			if (st_fed == true) {
				money += 80000;
			}

			if (st_yahoo == true) {
				money += 15000;
			}  
			if (st_coca == true) {
				money += 70000;
			}


			if (st_bat1 == 1) {
				money += 30000;
			}
			if (st_bat2 == 1) {
				money += 80000;
			}  
			if (st_bat3 == 1) {
				money += 320000;
			}
			if (st_bat4 == 1) { 
				money += 1500000;
			}  


			// RANDOM EVENT 

			if (event==true) { 

				rnd = parseInt(random(1,7));

				if (rnd == 1) {
					nb1 = 77;
					nb2 = 78; 
					nb3 = 79;
					btn1 = 80;
					btn2 = 81;
				}
				if (rnd == 2) {
					nb1 = 82;
					nb2 = 83; 
					nb3 = 84;
					btn1 = 85;
					btn2 = 86;
				} 
				if (rnd == 3) {
					nb1 = 87;
					nb2 = 88; 
					nb3 = 89;
					btn1 = 90;
					btn2 = 91;
				}  
				if (rnd == 4) {
					nb1 = 92;
					nb2 = 93; 
					nb3 = 94;
					btn1 = 95;
					btn2 = 96;
				}
				if (rnd == 5) {
					nb1 = 97;
					nb2 = 98; 
					nb3 = 99;
					btn1 = 100;
					btn2 = 101;
				}
				if (rnd == 6) {
					nb1 = 102;
					nb2 = 103; 
					nb3 = 104;
					btn1 = 105;
					btn2 = 106;
				}


				// Replaces the current scene directly; this happens only while event is true,
				// meaning the player is in the main room or one of its menus.
				current_scene = new RandomEvent(rnd,nb1,nb2,nb3,btn1,btn2); 
			}
		}
	}

	// CLOCK

	Clock clock = new Clock();

	class Clock {

		/**
		 * The month is read once at construction and shown through mois[mo - 1], while the day and
		 * year are read every frame.
		 */
		int mo;
		String da;
		String[] mois = {
			"Jan.", "Fév.", "Mar.", "Avr.", "Mai", "Juin", "Jui.", "Aou.","Sep.", "Oct.", "Nov.", "Déc."
		};

		Clock() {
			mo = month();
		}

		public void draw() {

			// EVERY X SECONDS, join the newsfeed, load the news into a buffer and move on from there
			if (millis() - feedLast >= feedRate) {

				// feedLast is updated only when a headline is taken, so while none is available
				// the check runs again on every frame.
				if (feeder.hasNext()) {  

					feeder.reset();
					entry = feeder.next();
					println(entry.getTitle());

					news = entry.getTitle();

					feedLast = millis();
				}
			}


			textFont(font, 12);
			fill(255);

			text(money +" $", 10,470); // SCORE; 

			h1 = hour();
			m1 = minute();

			// DECALAGE DE 6 HEURES
			h1-=6;  
			if (h1==-6) {
				h1 = 18;
			}
			if (h1==-5) {
				h1 = 19;
			}
			if (h1==-4) {
				h1 = 20;
			}
			if (h1==-3) {
				h1 = 21;
			}
			if (h1==-2) {
				h1 = 22;
			}
			if (h1==-1) {
				h1 = 23;


			}

			heure = h1;
			minutes = m1;

			// Single-digit hours are padded with a zero and drawn 10 pixels further right; minutes
			// below 10 get ":0" in the same way.
			if (h1>=0 && h1 <=9) {
				text("0"+h1,560,470); 
			}
			else { 
				text(h1,550,470); 
			}
			fill(255);

			if (m1>=0 && m1 <=9) {
				text(":0"+m1,585,470); 
			}
			else { 
				text(":"+m1,585,470); 
			}

			da = Integer.toString(day()); 
			// The month name comes from the French list whichever language was chosen.
			text(da+" "+mois[mo-1]+" "+year(), 300,470);
			text("New York", 150,470);
		}
	}

	// TITRES

	class Titre extends Scene {

		static final int NEW = 0;
		static final int LOAD = 1;

		Titre() {

			boutons = new Bouton[2];
			boutons[NEW] = new Bouton("New game", 100, 420,true,true); 
			boutons[LOAD] = new Bouton("Load game", 400, 420,true,true); 

			event = false;
		} 

		public void draw() {
			background(0);

			image(titleImage, 0, 0);
			super.draw();
		}

		/**
		 * Resets exactly the progress fields that save_game stores, giving a new game the starting
		 * 1500000.
		 */
		public void reload() {

			money = 1500000;
			st_bat1 = 0;
			st_bat2 = 0;
			st_bat3 = 0;
			st_bat4 = 0;
			nb_google = 0; 
			nb_mcdonalds = 0; 
			nb_boeing = 0;
			nb_apple = 0;
			nb_microsoft = 0;
			nb_generalmotors = 0;
			st_disney = false;
			st_starbucks = false;
			st_fed = false;
			st_yahoo = false;
			st_coca = false;
			del_disney = false;
			del_star = false;
			del_fed = false;
			del_yahoo = false;
			del_coca = false;
			expu = false;
			coco = 0;
		}


		public void action(int index) {

			switch(index) {

			case NEW:  
				reload();
				_money.pause();
				_money.rewind();
				titre.loop();
				current_scene = new Main();
				break;  

			// Loading after the music switch: if no save file exists, loadgame returns and the
			// game continues with its current values.
			case LOAD:  
				_money.pause();
				_money.rewind();
				titre.loop();
				loadgame();
				current_scene = new Main();
				break;
			}
		}
	}

	// MAIN

	static public void main(String args[]) {
		// Launches the sketch by its class name with a window background colour, so the string
		// must match the class name.
		PApplet.main(new String[] {
			"--bgcolor=#d4d0c8", "recession_kid5_5"
		});
	}
}
