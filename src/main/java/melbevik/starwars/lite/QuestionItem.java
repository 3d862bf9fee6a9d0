package melbevik.starwars.lite;

/**
 * One row of ques_ans: the question, its four answers and the number (1 to 4) of the right one.
 */
final class QuestionItem {
	String questionId;
	String question;
	String[] answers;
	int rightAnswer;
	
	QuestionItem(final String questionId, final String question, final String[] answers, final int rightAnswer) {
		this.questionId = questionId;
		this.question = question;
		this.answers = answers;
		this.rightAnswer = rightAnswer;
	}
}
