/*
 * Runs once a one-player game ends. It turns the raw score text into a per-mode value, then shows
 * a score image picked from a rotating numbered sequence for that mode and score band. It then
 * records the game in analytics and in two database counters. All input and output goes through
 * the OnePlayerGameResult given to the constructor: its mode, score text, helpers, preferences and
 * per-band image counters. The thread reads those counters, advances them and commits them to
 * SharedPreferences so the rotation carries on across games. The steps run in a fixed order:
 * normalize, pick an image, log a Game_End event, load pending play counts, then increment the
 * session and total game counts in the google_analytics table.
 */
package melbevik.starwars.lite;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A one-shot worker that holds a single game result and does all the end-of-game bookkeeping in
 * run, off whichever thread builds it.
 */
final class GameStatsUpdateThread extends Thread {

	/**
	 * The only state this thread works on. The mode, score text, correct-answer count, helpers,
	 * preferences, tracker and every image counter are read from it or written back to it, so it
	 * must be fully set up before run starts.
	 */
	private OnePlayerGameResult gameResult;
	
	/**
	 * Only stores the result. Nothing is read or shown until run executes, normally through
	 * start() on this Thread.
	 */
	GameStatsUpdateThread(OnePlayerGameResult gameResult) {
		super();
		this.gameResult = gameResult;
	}
	
	/**
	 * Score normalization must come first, because the band tests, the image choice and the logged
	 * value all use the normalized score. The database counter updates come last and do not depend
	 * on which image was shown or whether one was found.
	 */
	@Override
	public void run() {
		SQLiteDatabase database;
		// scoreText must parse as a number. Float.parseFloat throws otherwise, which ends this
		// thread before any image, event or counter update happens.
		float score = Float.parseFloat(gameResult.scoreText);
		// Bet Big opens the helper only long enough to read the stored choice and closes it again
		// before any other database work further down.
		if (gameResult.gameMode.equalsIgnoreCase("Bet Big")) {
			gameResult.dbHelper.open();
			String yourChoiceAnswer = gameResult.dbHelper.getBetBigChoice();
			gameResult.dbHelper.close();
			
			// A yes choice divides by 150 and any other answer divides by 75. For a raw 9000 that
			// gives 60 (medium band) or 120 (win band), so the same raw score can land in
			// different bands depending on the choice.
			if (yourChoiceAnswer.equalsIgnoreCase("yes"))
				score = score / 150;
			else
				score = score / 75;
		}
		else if (gameResult.gameMode.equalsIgnoreCase("Go Fast")) {
			// Go Fast divides by 3, so a raw 210 becomes 70. That is still the medium band,
			// because the medium test is score <= 70.
			score = score / 3;
		}
		else if (gameResult.gameMode.equalsIgnoreCase("Go Millionaire")) {
			// Go Millionaire ignores scoreText and uses correct answers times 100 over
			// GoMillionaireTwoPlayerGameView.QUESTIONS; with 9 correct out of 15 that is 900 / 15
			// = 60, the medium band. Trivia Fun, and any mode not named here, keep the parsed
			// score unchanged.
			score = (gameResult.correctAnswers * 100) / GoMillionaireTwoPlayerGameView.QUESTIONS;
		}
		
		// Get the game current session and total games count
		int currentSessionGames = 0;
		// Both counters stay 0 if the google_analytics queries return no rows, so the increments
		// below would then produce 1.
		int totalGames = 0;		
		
		// Every mode splits the score into four bands: up to 30 is low, up to 70 is medium, below
		// 100 is high, and anything else is win. A mode matching none of the four branches shows
		// no image but is still tracked and counted afterwards.
		if(gameResult.gameMode.equalsIgnoreCase("Trivia Fun")) {
			// logic for low counts
			if (score <= 30) {
				// get count of trivia fun low score images and use that
				String imgNameTrivia = "trivia_score_low" + gameResult.triviaLowCounter;
				// The image name is prefix plus counter, so triviaLowCounter 3 looks up
				// trivia_score_low3. A returned 0 is the only case this code treats as no such
				// image.
				int resource = gameResult.getImageResourceId(imgNameTrivia);

				// On a hit the counter moves to the next index before it is committed, so the
				// stored value is the next image to try, not the one just shown.
				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.triviaLowCounter++;
					// update preferences
					SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
					// commit writes the preference synchronously; its boolean result is not
					// checked.
					editTriviaCount.putInt("trivia_low_counter", gameResult.triviaLowCounter);
					editTriviaCount.commit();
				}
				else {
					// Reached only when the trivia image is missing. A counter of 1 means even the
					// first trivia low image is absent, so the generic score_low sequence is used
					// instead, with its own counter scoreLowCounter stored under
					// score_low_counter.
					if (gameResult.triviaLowCounter == 1 && resource == 0) {
						String imgName = "score_low" + gameResult.scoreLowCounter;

						resource = gameResult.getImageResourceId(imgName);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.scoreLowCounter++;
							// update preferences
							SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
							editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
							editScoreCount.commit();
						} else {
							// The generic image is missing too. If its counter is above 1 the
							// sequence has run past its last image, so it restarts at score_low1.
							// If the counter is already 1, nothing is shown, and the trivia
							// counter stays at 1, so later runs keep trying the generic sequence.
							if (gameResult.scoreLowCounter != 1 && resource == 0) {
								gameResult.scoreLowCounter = 1;
								imgName = "score_low" + gameResult.scoreLowCounter;

								resource = gameResult.getImageResourceId(imgName);

								if (resource != 0) {
									gameResult.showScoreImage(resource);
									gameResult.scoreLowCounter++;
									// update preferences
									SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
									editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
									editScoreCount.commit();
								}
							}
						}
					} else {
						// The trivia counter is above 1 and its image is missing, so the sequence
						// has run out. For example, with counter 4 and trivia_score_low4 missing,
						// it resets to 1, shows trivia_score_low1 if present and commits 2. If
						// that image is also missing, the reset to 1 exists only in memory,
						// because commits happen only after a hit.
						if(gameResult.triviaLowCounter != 1 && resource == 0){
							// start from beginning
							gameResult.triviaLowCounter = 1;

							imgNameTrivia = "trivia_score_low" + gameResult.triviaLowCounter;
							resource = gameResult.getImageResourceId(imgNameTrivia);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.triviaLowCounter++;
								// update preferences
								SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
								editTriviaCount.putInt("trivia_low_counter", gameResult.triviaLowCounter);
								editTriviaCount.commit();
							}
						}
					}
				}
			}
			else if (score <= 70) {
				// get count of trivia fun medium score images and use that
				String imgNameTrivia = "trivia_score_med" + gameResult.triviaMediumCounter;
				// Medium band, 30 < score <= 70. This is the same rotation using prefix
				// trivia_score_med and key trivia_medium_counter, with the generic fallback
				// score_med driven by scoreMediumCounter.
				int resource = gameResult.getImageResourceId(imgNameTrivia);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.triviaMediumCounter++;
					// update preferences
					SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
					editTriviaCount.putInt("trivia_medium_counter", gameResult.triviaMediumCounter);
					editTriviaCount.commit();
				}

				// Unlike the low band, this check follows the hit block instead of sitting in an
				// else. The resource == 0 test on both branches still keeps it from running after
				// a hit, because resource is nonzero then.
				if (gameResult.triviaMediumCounter == 1 && resource == 0) {
					String imgName = "score_med" + gameResult.scoreMediumCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreMediumCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
						editScoreCount.commit();
					} else {
						// The generic medium sequence ran out past index 1: restart at score_med1
						// and show it if it exists, which commits 2.
						if (gameResult.scoreMediumCounter != 1 && resource == 0) {
							gameResult.scoreMediumCounter = 1;
							imgName = "score_med" + gameResult.scoreMediumCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreMediumCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// The trivia medium sequence ran out at a counter above 1 (for example
					// trivia_score_med5 is missing). Reset to 1 and retry trivia_score_med1,
					// committing only if it is found.
					if(gameResult.triviaMediumCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.triviaMediumCounter = 1;

						imgNameTrivia = "trivia_score_med" + gameResult.triviaMediumCounter;
						resource = gameResult.getImageResourceId(imgNameTrivia);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.triviaMediumCounter++;
							// update preferences
							SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
							editTriviaCount.putInt("trivia_medium_counter", gameResult.triviaMediumCounter);
							editTriviaCount.commit();
						}
					}
				}
			}
			else if (score < 100) {
				// get count of trivia fun high score images and use that
				String imgNameTrivia = "trivia_score_high" + gameResult.triviaHighCounter;
				// High band, 70 < score < 100. A score of exactly 100 fails the strict test and
				// goes to the win band.
				int resource = gameResult.getImageResourceId(imgNameTrivia);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.triviaHighCounter++;
					// update preferences
					SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
					editTriviaCount.putInt("trivia_high_counter", gameResult.triviaHighCounter);
					editTriviaCount.commit();
				}

				// The counter is still 1 and trivia_score_high1 is missing, so fall back to the
				// generic score_high sequence. Its counter is also advanced by the high band of
				// every other mode.
				if (gameResult.triviaHighCounter == 1 && resource == 0) {
					String imgName = "score_high" + gameResult.scoreHighCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreHighCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreHighCounter != 1 && resource == 0) {
							gameResult.scoreHighCounter = 1;
							imgName = "score_high" + gameResult.scoreHighCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreHighCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Otherwise the trivia high sequence has passed its last image. Restarting at
					// 1 keeps it cycling, so with three images the shown order is 1, 2, 3, 1, 2,
					// and so on.
					if(gameResult.triviaHighCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.triviaHighCounter = 1;

						imgNameTrivia = "trivia_score_high" + gameResult.triviaHighCounter;
						resource = gameResult.getImageResourceId(imgNameTrivia);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.triviaHighCounter++;
							// update preferences
							SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
							editTriviaCount.putInt("trivia_high_counter", gameResult.triviaHighCounter);
							editTriviaCount.commit();
						}
					}
				}
			}
			else {
				// get count of trivia fun win score images and use that
				String imgNameTrivia = "trivia_score_win" + gameResult.triviaWinCounter;
				// Win band: any score of 100 or more lands here. A NaN score (from parsing "NaN")
				// also lands here, because every comparison with NaN is false.
				int resource = gameResult.getImageResourceId(imgNameTrivia);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.triviaWinCounter++;
					// update preferences
					SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
					editTriviaCount.putInt("trivia_win_counter", gameResult.triviaWinCounter);
					editTriviaCount.commit();
				}

				// Fallback to the generic score_win sequence, whose counter scoreWinCounter is
				// shared with the win band of every mode.
				if (gameResult.triviaWinCounter == 1 && resource == 0) {
					String imgName = "score_win" + gameResult.scoreWinCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreWinCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreWinCounter != 1 && resource == 0) {
							gameResult.scoreWinCounter = 1;
							imgName = "score_win" + gameResult.scoreWinCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreWinCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart of the trivia win sequence. For example, triviaWinCounter 3 with
					// trivia_score_win3 missing ends with 2 committed if trivia_score_win1 exists.
					if(gameResult.triviaWinCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.triviaWinCounter = 1;

						imgNameTrivia = "trivia_score_win" + gameResult.triviaWinCounter;
						resource = gameResult.getImageResourceId(imgNameTrivia);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.triviaWinCounter++;
							// update preferences
							SharedPreferences.Editor editTriviaCount = gameResult.preferences.edit();
							editTriviaCount.putInt("trivia_win_counter", gameResult.triviaWinCounter);
							editTriviaCount.commit();
						}
					}
				}
			}
		}
		else if (gameResult.gameMode.equalsIgnoreCase("Bet Big")) {
			// logic for low counts
			if (score <= 30) {
				// get count of bet big low score images and use that
				String imgNameBB = "bet_big_score_low" + gameResult.betBigLowCounter;
				// Bet Big uses the same rotation with prefix bet_big_score_low and key
				// bet_big_low_counter. Because the band comes from the normalized score, a raw
				// 4500 with choice yes gives 30 and lands here, while other choices give 60 and go
				// to medium.
				int resource = gameResult.getImageResourceId(imgNameBB);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.betBigLowCounter++;
					// update preferences
					SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
					editBBCount.putInt("bet_big_low_counter", gameResult.betBigLowCounter);
					editBBCount.commit();
				}
				else {
					// Bet Big shares the generic score_low sequence and its counter with the other
					// modes. A Bet Big game can therefore move the image a later game in another
					// mode will see from that sequence.
					if (gameResult.betBigLowCounter == 1 && resource == 0) {
						String imgName = "score_low" + gameResult.scoreLowCounter;

						resource = gameResult.getImageResourceId(imgName);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.scoreLowCounter++;
							// update preferences
							SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
							editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
							editScoreCount.commit();
						} else {
							// The generic low sequence is exhausted beyond index 1: restart at
							// score_low1, and commit 2 only if that image exists.
							if (gameResult.scoreLowCounter != 1 && resource == 0) {
								gameResult.scoreLowCounter = 1;
								imgName = "score_low" + gameResult.scoreLowCounter;

								resource = gameResult.getImageResourceId(imgName);

								if (resource != 0) {
									gameResult.showScoreImage(resource);
									gameResult.scoreLowCounter++;
									// update preferences
									SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
									editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
									editScoreCount.commit();
								}
							}
						}
					} else {
						// The Bet Big low sequence has passed its end. Reset bet_big_low_counter
						// to 1 and retry bet_big_score_low1.
						if(gameResult.betBigLowCounter != 1 && resource == 0) {
							// start from beginning
							gameResult.betBigLowCounter = 1;

							imgNameBB = "bet_big_score_low" + gameResult.betBigLowCounter;
							resource = gameResult.getImageResourceId(imgNameBB);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.betBigLowCounter++;
								// update preferences
								SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
								editBBCount.putInt("bet_big_low_counter", gameResult.betBigLowCounter);
								editBBCount.commit();
							}
						}
					}
				}
			}
			else if (score <= 70) {
				// get count of bet big medium score images and use that
				String imgNameBB = "bet_big_score_med" + gameResult.betBigMediumCounter;
				// Medium band for Bet Big: prefix bet_big_score_med, counter betBigMediumCounter,
				// stored under bet_big_medium_counter.
				int resource = gameResult.getImageResourceId(imgNameBB);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.betBigMediumCounter++;
					// update preferences
					SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
					editBBCount.putInt("bet_big_medium_counter", gameResult.betBigMediumCounter);
					editBBCount.commit();
				}

				// Same guard as in the other medium bands: on a hit resource is nonzero, so
				// neither fallback branch runs. At counter 1 with no first image, the generic
				// score_med sequence is used.
				if (gameResult.betBigMediumCounter == 1 && resource == 0) {
					String imgName = "score_med" + gameResult.scoreMediumCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreMediumCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreMediumCounter != 1 && resource == 0) {
							gameResult.scoreMediumCounter = 1;
							imgName = "score_med" + gameResult.scoreMediumCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreMediumCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Bet Big medium rotation at 1 when the current index has no
					// image.
					if(gameResult.betBigMediumCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.betBigMediumCounter = 1;

						imgNameBB = "bet_big_score_med" + gameResult.betBigMediumCounter;
						resource = gameResult.getImageResourceId(imgNameBB);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.betBigMediumCounter++;
							// update preferences
							SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
							editBBCount.putInt("bet_big_medium_counter", gameResult.betBigMediumCounter);
							editBBCount.commit();
						}
					}
				}
			}
			else if (score < 100) {
				// get count of bet big high score images and use that
				String imgNameBB = "bet_big_score_high" + gameResult.betBigHighCounter;
				// High band for Bet Big, 70 < score < 100. For example, a raw 6000 with choice no
				// gives 80.
				int resource = gameResult.getImageResourceId(imgNameBB);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.betBigHighCounter++;
					// update preferences
					SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
					editBBCount.putInt("bet_big_high_counter", gameResult.betBigHighCounter);
					editBBCount.commit();
				}

				// Counter 1 with no bet_big_score_high1: use the generic score_high sequence and
				// commit its counter after a hit.
				if (gameResult.betBigHighCounter == 1 && resource == 0) {
					String imgName = "score_high" + gameResult.scoreHighCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreHighCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreHighCounter != 1 && resource == 0) {
							gameResult.scoreHighCounter = 1;
							imgName = "score_high" + gameResult.scoreHighCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreHighCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Bet Big high rotation at index 1 and commit 2 only if
					// bet_big_score_high1 exists.
					if(gameResult.betBigHighCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.betBigHighCounter = 1;

						imgNameBB = "bet_big_score_high" + gameResult.betBigHighCounter;
						resource = gameResult.getImageResourceId(imgNameBB);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.betBigHighCounter++;
							// update preferences
							SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
							editBBCount.putInt("bet_big_high_counter", gameResult.betBigHighCounter);
							editBBCount.commit();
						}
					}
				}
			}
			else {
				// get count of bet big win score images and use that
				String imgNameBB = "bet_big_score_win" + gameResult.betBigWinCounter;
				// Win band for Bet Big. A raw 9000 with any choice other than yes gives 9000 / 75
				// = 120 and lands here.
				int resource = gameResult.getImageResourceId(imgNameBB);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.betBigWinCounter++;
					// update preferences
					SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
					editBBCount.putInt("bet_big_win_counter", gameResult.betBigWinCounter);
					editBBCount.commit();
				}

				// No first Bet Big win image: fall back to the generic score_win sequence.
				if (gameResult.betBigWinCounter == 1 && resource == 0) {
					String imgName = "score_win" + gameResult.scoreWinCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreWinCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreWinCounter != 1 && resource == 0) {
							gameResult.scoreWinCounter = 1;
							imgName = "score_win" + gameResult.scoreWinCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreWinCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// The Bet Big win sequence has run out past index 1, so start again from
					// bet_big_score_win1.
					if(gameResult.betBigWinCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.betBigWinCounter = 1;

						imgNameBB = "bet_big_score_win" + gameResult.betBigWinCounter;
						resource = gameResult.getImageResourceId(imgNameBB);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.betBigWinCounter++;
							// update preferences
							SharedPreferences.Editor editBBCount = gameResult.preferences.edit();
							editBBCount.putInt("bet_big_win_counter", gameResult.betBigWinCounter);
							editBBCount.commit();
						}
					}
				}
			}
		}
		else if (gameResult.gameMode.equalsIgnoreCase("Go Fast")) {
			// logic for low counts
			if (score <= 30) {
				// get count of go fast low score images and use that
				String imgNameGF = "go_fast_score_low" + gameResult.goFastLowCounter;
				// Go Fast low band. For example, a raw 60 / 3 = 20. Prefix go_fast_score_low, key
				// go_fast_low_counter.
				int resource = gameResult.getImageResourceId(imgNameGF);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goFastLowCounter++;
					// update preferences
					SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
					editGFCount.putInt("go_fast_low_counter", gameResult.goFastLowCounter);
					editGFCount.commit();
				}
				else {
					// Counter 1 with go_fast_score_low1 missing: this mode has no low images, so
					// the generic score_low sequence is used.
					if (gameResult.goFastLowCounter == 1 && resource == 0) {
						String imgName = "score_low" + gameResult.scoreLowCounter;

						resource = gameResult.getImageResourceId(imgName);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.scoreLowCounter++;
							// update preferences
							SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
							editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
							editScoreCount.commit();
						} else {
							if (gameResult.scoreLowCounter != 1 && resource == 0) {
								gameResult.scoreLowCounter = 1;
								imgName = "score_low" + gameResult.scoreLowCounter;

								resource = gameResult.getImageResourceId(imgName);

								if (resource != 0) {
									gameResult.showScoreImage(resource);
									gameResult.scoreLowCounter++;
									// update preferences
									SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
									editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
									editScoreCount.commit();
								}
							}
						}
					} else {
						// Restart the Go Fast low rotation; as in the other modes, a missed retry
						// leaves the in-memory counter at 1 without committing it.
						if(gameResult.goFastLowCounter != 1 && resource == 0) {
							// start from beginning
							gameResult.goFastLowCounter = 1;

							imgNameGF = "go_fast_score_low" + gameResult.goFastLowCounter;
							resource = gameResult.getImageResourceId(imgNameGF);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.goFastLowCounter++;
								// update preferences
								SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
								editGFCount.putInt("go_fast_low_counter", gameResult.goFastLowCounter);
								editGFCount.commit();
							}
						}
					}
				}
			}
			else if (score <= 70) {
				// get count of go fast medium score images and use that
				String imgNameGF = "go_fast_score_med" + gameResult.goFastMediumCounter;
				// Go Fast medium band: prefix go_fast_score_med, counter goFastMediumCounter.
				int resource = gameResult.getImageResourceId(imgNameGF);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goFastMediumCounter++;
					// update preferences
					SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
					editGFCount.putInt("go_fast_medium_counter", gameResult.goFastMediumCounter);
					editGFCount.commit();
				}

				// Fallback to score_med when Go Fast has no first medium image. The guard's
				// resource == 0 test stops it after a hit.
				if (gameResult.goFastMediumCounter == 1 && resource == 0) {
					String imgName = "score_med" + gameResult.scoreMediumCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreMediumCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreMediumCounter != 1 && resource == 0) {
							gameResult.scoreMediumCounter = 1;
							imgName = "score_med" + gameResult.scoreMediumCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreMediumCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Go Fast medium rotation at 1 when the current index has no
					// image.
					if(gameResult.goFastMediumCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.goFastMediumCounter = 1;

						imgNameGF = "go_fast_score_med" + gameResult.goFastMediumCounter;
						resource = gameResult.getImageResourceId(imgNameGF);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.goFastMediumCounter++;
							// update preferences
							SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
							editGFCount.putInt("go_fast_medium_counter", gameResult.goFastMediumCounter);
							editGFCount.commit();
						}
					}
				}
			}
			else if (score < 100) {
				// get count of go fast high score images and use that
				String imgNameGF = "go_fast_score_high" + gameResult.goFastHighCounter;
				// Go Fast high band. For example, a raw 270 / 3 = 90. A raw 300 gives exactly 100
				// and goes to win instead.
				int resource = gameResult.getImageResourceId(imgNameGF);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goFastHighCounter++;
					// update preferences
					SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
					editGFCount.putInt("go_fast_high_counter", gameResult.goFastHighCounter);
					editGFCount.commit();
				}

				// Counter 1 with no go_fast_score_high1: borrow from the shared generic score_high
				// sequence.
				if (gameResult.goFastHighCounter == 1 && resource == 0) {
					String imgName = "score_high" + gameResult.scoreHighCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreHighCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreHighCounter != 1 && resource == 0) {
							gameResult.scoreHighCounter = 1;
							imgName = "score_high" + gameResult.scoreHighCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreHighCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Go Fast high rotation from go_fast_score_high1.
					if(gameResult.goFastHighCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.goFastHighCounter = 1;

						imgNameGF = "go_fast_score_high" + gameResult.goFastHighCounter;
						resource = gameResult.getImageResourceId(imgNameGF);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.goFastHighCounter++;
							// update preferences
							SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
							editGFCount.putInt("go_fast_high_counter", gameResult.goFastHighCounter);
							editGFCount.commit();
						}
					}
				}
			}
			else {
				// get count of go fast win score images and use that
				String imgNameGF = "go_fast_score_win" + gameResult.goFastWinCounter;
				// Go Fast win band: any raw score of 300 or more, since 300 / 3 = 100.
				int resource = gameResult.getImageResourceId(imgNameGF);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goFastWinCounter++;
					// update preferences
					SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
					editGFCount.putInt("go_fast_win_counter", gameResult.goFastWinCounter);
					editGFCount.commit();
				}

				// No first Go Fast win image: use the generic score_win sequence and its shared
				// counter.
				if (gameResult.goFastWinCounter == 1 && resource == 0) {
					String imgName = "score_win" + gameResult.scoreWinCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreWinCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreWinCounter != 1 && resource == 0) {
							gameResult.scoreWinCounter = 1;
							imgName = "score_win" + gameResult.scoreWinCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreWinCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Go Fast win rotation at 1, committing 2 only if
					// go_fast_score_win1 exists.
					if(gameResult.goFastWinCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.goFastWinCounter = 1;

						imgNameGF = "go_fast_score_win" + gameResult.goFastWinCounter;
						resource = gameResult.getImageResourceId(imgNameGF);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.goFastWinCounter++;
							// update preferences
							SharedPreferences.Editor editGFCount = gameResult.preferences.edit();
							editGFCount.putInt("go_fast_win_counter", gameResult.goFastWinCounter);
							editGFCount.commit();
						}
					}
				}
			}
		}
		else if (gameResult.gameMode.equalsIgnoreCase("Go Millionaire")) {
			// logic for low counts
			if (score <= 30) {
				// get count of go millionare low score images and use that
				String imgNameMillionaire = "millionaire_score_low" + gameResult.goMillionaireLowCounter;
				// Go Millionaire low band. For example, 3 correct out of 15 gives 300 / 15 = 20.
				// The image prefix is millionaire_score_low, while the preference key is
				// go_millionaire_low_counter; the two differ.
				int resource = gameResult.getImageResourceId(imgNameMillionaire);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goMillionaireLowCounter++;
					// update preferences
					SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
					editMillionaireCount.putInt("go_millionaire_low_counter", gameResult.goMillionaireLowCounter);
					editMillionaireCount.commit();
				}
				else {
					// Counter 1 with millionaire_score_low1 missing: fall back to the generic
					// score_low sequence.
					if (gameResult.goMillionaireLowCounter == 1 && resource == 0) {
						String imgName = "score_low" + gameResult.scoreLowCounter;

						resource = gameResult.getImageResourceId(imgName);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.scoreLowCounter++;
							// update preferences
							SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
							editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
							editScoreCount.commit();
						} else {
							if (gameResult.scoreLowCounter != 1 && resource == 0) {
								gameResult.scoreLowCounter = 1;
								imgName = "score_low" + gameResult.scoreLowCounter;

								resource = gameResult.getImageResourceId(imgName);

								if (resource != 0) {
									gameResult.showScoreImage(resource);
									gameResult.scoreLowCounter++;
									// update preferences
									SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
									editScoreCount.putInt("score_low_counter", gameResult.scoreLowCounter);
									editScoreCount.commit();
								}
							}
						}
					} else {
						// Restart the Millionaire low rotation at index 1.
						if(gameResult.goMillionaireLowCounter != 1 && resource == 0) {
							// start from beginning
							gameResult.goMillionaireLowCounter = 1;

							imgNameMillionaire = "millionaire_score_low" + gameResult.goMillionaireLowCounter;
							resource = gameResult.getImageResourceId(imgNameMillionaire);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.goMillionaireLowCounter++;
								// update preferences
								SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
								editMillionaireCount.putInt("go_millionaire_low_counter", gameResult.goMillionaireLowCounter);
								editMillionaireCount.commit();
							}
						}
					}
				}
			}
			else if (score <= 70) {
				// get count of go millionare medium score images and use that
				String imgNameMillionaire = "millionaire_score_med" + gameResult.goMillionaireMediumCounter;
				// Go Millionaire medium band: prefix millionaire_score_med, key
				// go_millionaire_medium_counter.
				int resource = gameResult.getImageResourceId(imgNameMillionaire);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goMillionaireMediumCounter++;
					// update preferences
					SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
					editMillionaireCount.putInt("go_millionaire_medium_counter", gameResult.goMillionaireMediumCounter);
					editMillionaireCount.commit();
				}

				// Fallback to the generic score_med sequence when the Millionaire medium sequence
				// has no first image.
				if (gameResult.goMillionaireMediumCounter == 1 && resource == 0) {
					String imgName = "score_med" + gameResult.scoreMediumCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreMediumCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreMediumCounter != 1 && resource == 0) {
							gameResult.scoreMediumCounter = 1;
							imgName = "score_med" + gameResult.scoreMediumCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreMediumCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_medium_counter", gameResult.scoreMediumCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Millionaire medium rotation from millionaire_score_med1.
					if(gameResult.goMillionaireMediumCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.goMillionaireMediumCounter = 1;

						imgNameMillionaire = "millionaire_score_med" + gameResult.goMillionaireMediumCounter;
						resource = gameResult.getImageResourceId(imgNameMillionaire);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.goMillionaireMediumCounter++;
							// update preferences
							SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
							editMillionaireCount.putInt("go_millionaire_medium_counter", gameResult.goMillionaireMediumCounter);
							editMillionaireCount.commit();
						}
					}
				}
			}
			else if (score < 100) {
				// get count of go millionare high score images and use that
				String imgNameMillionaire = "millionaire_score_high" + gameResult.goMillionaireHighCounter;
				// Go Millionaire high band. For example, 12 correct out of 15 gives 1200 / 15 =
				// 80.
				int resource = gameResult.getImageResourceId(imgNameMillionaire);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goMillionaireHighCounter++;
					// update preferences
					SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
					editMillionaireCount.putInt("go_millionaire_high_counter", gameResult.goMillionaireHighCounter);
					editMillionaireCount.commit();
				}

				// Counter 1 with no millionaire_score_high1: use the generic score_high sequence.
				if (gameResult.goMillionaireHighCounter == 1 && resource == 0) {
					String imgName = "score_high" + gameResult.scoreHighCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreHighCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreHighCounter != 1 && resource == 0) {
							gameResult.scoreHighCounter = 1;
							imgName = "score_high" + gameResult.scoreHighCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreHighCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_high_counter", gameResult.scoreHighCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Millionaire high rotation at 1 when the current index has no
					// image.
					if(gameResult.goMillionaireHighCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.goMillionaireHighCounter = 1;

						imgNameMillionaire = "millionaire_score_high" + gameResult.goMillionaireHighCounter;
						resource = gameResult.getImageResourceId(imgNameMillionaire);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.goMillionaireHighCounter++;
							// update preferences
							SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
							editMillionaireCount.putInt("go_millionaire_high_counter", gameResult.goMillionaireHighCounter);
							editMillionaireCount.commit();
						}
					}
				}
			}
			else {
				// get count of millionare win score images and use that
				String imgNameMillionaire = "millionaire_score_win" + gameResult.goMillionaireWinCounter;
				// Go Millionaire win band, reached when all QUESTIONS are answered correctly,
				// since that gives exactly 100.
				int resource = gameResult.getImageResourceId(imgNameMillionaire);

				if (resource != 0) {
					gameResult.showScoreImage(resource);
					gameResult.goMillionaireWinCounter++;
					// update preferences
					SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
					editMillionaireCount.putInt("go_millionaire_win_counter", gameResult.goMillionaireWinCounter);
					editMillionaireCount.commit();
				}

				// Fallback to the generic score_win sequence for the Millionaire win band.
				if (gameResult.goMillionaireWinCounter == 1 && resource == 0) {
					String imgName = "score_win" + gameResult.scoreWinCounter;

					resource = gameResult.getImageResourceId(imgName);

					if (resource != 0) {
						gameResult.showScoreImage(resource);
						gameResult.scoreWinCounter++;
						// update preferences
						SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
						editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
						editScoreCount.commit();
					} else {
						if (gameResult.scoreWinCounter != 1 && resource == 0) {
							gameResult.scoreWinCounter = 1;
							imgName = "score_win" + gameResult.scoreWinCounter;

							resource = gameResult.getImageResourceId(imgName);

							if (resource != 0) {
								gameResult.showScoreImage(resource);
								gameResult.scoreWinCounter++;
								// update preferences
								SharedPreferences.Editor editScoreCount = gameResult.preferences.edit();
								editScoreCount.putInt("score_win_counter", gameResult.scoreWinCounter);
								editScoreCount.commit();
							}
						}
					}
				} else {
					// Restart the Millionaire win rotation from millionaire_score_win1. This is
					// the last image branch; every path continues to the tracking call.
					if(gameResult.goMillionaireWinCounter != 1 && resource == 0) {
						// start from beginning
						gameResult.goMillionaireWinCounter = 1;

						imgNameMillionaire = "millionaire_score_win" + gameResult.goMillionaireWinCounter;
						resource = gameResult.getImageResourceId(imgNameMillionaire);

						if (resource != 0) {
							gameResult.showScoreImage(resource);
							gameResult.goMillionaireWinCounter++;
							// update preferences
							SharedPreferences.Editor editMillionaireCount = gameResult.preferences.edit();
							editMillionaireCount.putInt("go_millionaire_win_counter", gameResult.goMillionaireWinCounter);
							editMillionaireCount.commit();
						}
					}
				}
			}
		}
		// Log score
		gameResult.tracker.trackEvent(gameResult.context.getString(R.string.strPlatformTopic), "Game_End", gameResult.gameMode, (int) score);
		
		// Runs after the Game_End event is sent with the score cast to int, so 87.9 is logged as
		// 87. The flag is cleared right after loadPlayCounts, so the load happens once per time
		// the flag is set.
		if(gameResult.playCountsPending) {
			gameResult.loadPlayCounts();
			gameResult.playCountsPending = false;
		}

		// Each of the four database rounds first gets a writable handle and calls dbHelper.open()
		// only if that handle reports closed. Every round closes the handle at its end, so the
		// next round has to get one again.
		database = gameResult.dbHelper.getWritableDatabase();
		if(!database.isOpen())
			gameResult.dbHelper.open();
				
		// Reads the session game count; if the table has no rows, currentSessionGames stays 0.
		Cursor cursor = database.rawQuery("select app_current_session_games from google_analytics", null);						
		
		// moveToFirst is needed before getInt. Only the first row's value is used, even if the
		// table holds more than one row.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			currentSessionGames = cursor.getInt(0);
		}
		
		cursor.close();
		database.close();
		
		// dbHelper.close() runs only if the handle still reports open after close().
		if(database.isOpen())
			gameResult.dbHelper.close();
		
		// Second round: the read round closed the handle, so a fresh one is obtained for the
		// write.
		database = gameResult.dbHelper.getWritableDatabase();
		if(!database.isOpen())
			gameResult.dbHelper.open();
		
		ContentValues currentSessionGamesCV = new ContentValues();		
		// For example, a stored 4 becomes 5.
		currentSessionGames = currentSessionGames + 1;
		currentSessionGamesCV.put("app_current_session_games", currentSessionGames);
		// A null where clause updates every row of google_analytics. If the table is empty,
		// nothing changes, so this does not create the count.
		database.update("google_analytics", currentSessionGamesCV, null, null);
		
		database.close();
		
		if(database.isOpen())
			gameResult.dbHelper.close();
		
		// Third round repeats the same read pattern for the all-time total.
		database = gameResult.dbHelper.getWritableDatabase();
		if(!database.isOpen())
			gameResult.dbHelper.open();
		
		// Get the game total games count								
		cursor = database.rawQuery("select app_total_games from google_analytics", null);						
		
		// Same first-row read as before; totalGames stays 0 when there are no rows.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			totalGames = cursor.getInt(0);
		}
		
		cursor.close();
		database.close();
		
		if(database.isOpen())
			gameResult.dbHelper.close();
		
		// Fourth round reopens for the total-count write, as the earlier write round did.
		database = gameResult.dbHelper.getWritableDatabase();
		if(!database.isOpen())
			gameResult.dbHelper.open();
		
		ContentValues totalGamesCV = new ContentValues();		
		// Same increment as the session count; for example, a stored 41 becomes 42.
		totalGames = totalGames + 1;
		totalGamesCV.put("app_total_games", totalGames);
		// Written in a separate update from the session count. If this step fails, the session
		// count has already been raised while the total has not.
		database.update("google_analytics", totalGamesCV, null, null);
		
		database.close();
		
		// Final cleanup like the earlier rounds; no database work follows, and run ends here.
		if(database.isOpen())
			gameResult.dbHelper.close();		
	}	
	
}
