import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

// TEST HELPER: starts the sketch as PApplet does, its quote thread and feeds reaching the
// stand-in server through the proxy settings, and clicks as the player does.
class Jeu {

	static Path donnees;
	static HttpServer serveur;
	static recession_kid5_5 dernier; // ITS SOUND LINES ARE CLOSED WHEN THE NEXT ONE STARTS

	static void donnees(String condition) throws Exception {
		Files.write(donnees, List.of("GOOG=512.30", "MCD=95.47", "BA=74.10", "AAPL=190.32", "MSFT=30.15", "GM=34.56",
			"condition=" + condition, "headline=Banks ask for a second bail-out", "headline=Older news"));
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + port);
	}

	static recession_kid5_5 demarrer() throws Exception {
		if (serveur == null) {
			donnees = Files.createTempFile("standin", ".txt");
			donnees("Light Rain");
			serveur = StandInServer.start(0, donnees);
		}
		proxy(serveur.getAddress().getPort());
		if (dernier != null) {
			dernier.minim.stop();
		}
		recession_kid5_5 k = dernier = new recession_kid5_5();
		k.sketchPath = System.getProperty("user.dir");
		k.frame = new Frame();
		k.g = new PGraphicsJava2D();
		try {
			k.setup();
		}
		catch (PApplet.RendererChangeException e) {
			k.setup(); // AS PAPPLET DOES ONCE SIZE() HAS CHANGED THE RENDERER
		}
		k.g.beginDraw();
		// The quote thread has read the six prices and the weather, and waits 60 s.
		for (int i = 0; i < 500 && k.url_value < 7; i++) {
			Thread.sleep(10);
		}
		return k;
	}

	// LANGUAGE, THEN NEW GAME: THE MAIN ROOM
	static recession_kid5_5 salle() throws Exception {
		recession_kid5_5 k = demarrer();
		bouton(k, recession_kid5_5.Langue.ENGLISH);
		bouton(k, recession_kid5_5.Titre.NEW);
		k.draw();
		return k;
	}

	// A FRAME, THEN THE CLICK (THE ROOM'S OBJECTS: COMPUTER 200,200 COKE 370,280 PHONE 480,200
	// NEWSPAPER 580,280)
	static void clic(recession_kid5_5 k, float x, float y) {
		k.draw();
		k.mouseX = (int) x;
		k.mouseY = (int) y;
		k.mousePressed();
	}

	// AN OBJECT OF THE ROOM, THEN A BUTTON OF ITS MENU: THE SCENE THAT OPENS
	static recession_kid5_5.Scene menu(recession_kid5_5 k, int x, int y, int bouton) {
		clic(k, x, y);
		bouton(k, bouton);
		k.draw();
		return k.scene;
	}

	static void bouton(recession_kid5_5 k, int i) {
		k.draw();
		k.mouseX = (int) k.scene.boutons[i].x + 2;
		k.mouseY = (int) k.scene.boutons[i].y + 5;
		k.mousePressed();
	}
}
