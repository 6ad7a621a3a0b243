/*
 * Runs a calculator keypad in a dialog fragment so the user can work out a unit value, optionally
 * starting from a value passed in the arguments. Every button goes through onClick to a handler
 * that edits the displayed text or the shared state: result holds the running left operand,
 * selectedOperation the operator just pressed, and previousOperation the operator still to be
 * applied. Operators are evaluated strictly left to right, each folded into result when the first
 * digit of the next operand is typed, and equals or accept folds in the last one. Accept stores
 * the result in AppPref, hands it back as the fragment result and closes the screen; cancel closes
 * it without a result.
 */
package com.telbeFen.TimeEntry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class UnitPickerFragment extends DialogFragmentEx
{
	public static final String CLASS_TAG = "UnitPickerFragment";

	private AppCompatTextView userInputTextView;
	private AppCompatTextView operatorTextView;
	/**
	 * Running total: the left operand of the pending operator, or the final value after equals;
	 * accept returns this value.
	 */
	private double result;
	/**
	 * True from an operator press until the next digit or delete, while the display still shows
	 * the previous operand.
	 */
	private boolean isOperatorSelected;
	/**
	 * Operator most recently pressed; equals applies this one.
	 */
	private ArithmeticOperation selectedOperation = ArithmeticOperation.NONE;
	/**
	 * Operator applied when the next operand starts. Lagging selectedOperation by one step gives
	 * the left-to-right chain: 5 + 3 * 2 gives 8 when the 2 is typed, then 16 on equals.
	 */
	private ArithmeticOperation previousOperation = ArithmeticOperation.NONE;
	/**
	 * Starting value from the arguments; while it is non-zero, the first digit typed replaces the
	 * shown value instead of appending to it.
	 */
	private double previousUnit;
	private boolean isAddition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
		{
			Bundle args = getArguments();
			if (args != null)
			{
				// Read only on first creation, with 0 when the key is absent; 0 means no starting
				// value.
				previousUnit = args.getDouble("PreviousUnitValue", 0);

			}
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, R.layout.fragment_unit_picker, container, false);
		if (BaseActivity.isTablet)
			setStyle(1, R.drawable.dialog_background_default, true);
		initView(view);
		return view;
	}

	private void initView(View view)
	{
		userInputTextView = (AppCompatTextView) view.findViewById(R.id.input_number);
		// Seeding result as well as the text lets equals or accept return the starting value
		// unchanged without any typing.
		if (previousUnit != 0)
		{
			result = previousUnit;
			userInputTextView.setText(String.valueOf(previousUnit));
		}
		operatorTextView = (AppCompatTextView) view.findViewById(R.id.oprator_text_view);
		operatorTextView.setText("");

		AppCompatButton button;
		button = (AppCompatButton) view.findViewById(R.id.button_0);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_1);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_2);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_3);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_4);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_5);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_6);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_7);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_8);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_9);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_decimal);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_equal);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_c);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_delete);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_addition);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_subtraction);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_multiplication);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_division);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_accept);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_cancel);
		button.setOnClickListener(this);
		button = (AppCompatButton) view.findViewById(R.id.button_plus_minus);
		button.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// On tablets the picker is a dialog, which cancel and accept dismiss, so only the
		// full-screen form sets an action bar title.
		if (!BaseActivity.isTablet)
		{
			setActionBarTitle(getString(R.string.label_units));
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Digit buttons pass their label resource text, which onDigitClick appends to the
			// display or puts in its place.
			case R.id.button_1:
				onDigitClick(getString(R.string.label_1));
				break;
			case R.id.button_2:
				onDigitClick(getString(R.string.label_2));
				break;
			case R.id.button_3:
				onDigitClick(getString(R.string.label_3));
				break;
			case R.id.button_4:
				onDigitClick(getString(R.string.label_4));
				break;
			case R.id.button_5:
				onDigitClick(getString(R.string.label_5));
				break;
			case R.id.button_6:
				onDigitClick(getString(R.string.label_6));
				break;
			case R.id.button_7:
				onDigitClick(getString(R.string.label_7));
				break;
			case R.id.button_8:
				onDigitClick(getString(R.string.label_8));
				break;
			case R.id.button_9:
				onDigitClick(getString(R.string.label_9));
				break;
			case R.id.button_0:
				onDigitClick(getString(R.string.label_0));
				break;
			case R.id.button_addition:
				onPlusClick();
				break;
			case R.id.button_subtraction:
				onMinusClick();
				break;
			case R.id.button_multiplication:
				onMultiplicationClick();
				break;
			case R.id.button_division:
				onDivisionClick();
				break;
			case R.id.button_delete:
				onDeleteClick();
				break;
			case R.id.button_c:
				onClearClick();
				break;
			case R.id.button_decimal:
				onDecimalClick();
				break;
			case R.id.button_equal:
				onEqualClick();
				break;
			case R.id.button_accept:
				onAcceptClick();
				break;
			case R.id.button_cancel:
				onCancelClick();
				break;
			case R.id.button_plus_minus:
				// The sign button is gated by a stored integer setting read through DaoHelper; a
				// value of 0 makes the press do nothing.
				int enableSign = DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0");
				if (String.valueOf(enableSign).equalsIgnoreCase("0"))
					return;
				onPlusMinusClick();
				break;
		}
	}


	private void onDigitClick(String digit)
	{
		// First digit after an operator: the operand still on screen is combined into result with
		// the earlier operator, then the new operator becomes the one to apply next and the
		// display restarts with this digit.
		if (isOperatorSelected)
		{
			switch (previousOperation)
			{
				case ADDITION:
					result = result + getInputValue();

					break;
				case SUBTRACTION:
					result = result - getInputValue();
					break;
				case MULTIPLICATION:
					result = result * getInputValue();
					break;
				case DIVISION:
					// Double division by a zero operand gives Infinity or NaN rather than
					// throwing.
					result = result / getInputValue();

					break;

				// No earlier operator, so the screen value simply becomes the left operand.
				case NONE:
					result = getInputValue();
					break;

				default:
					break;

			}
			previousOperation = selectedOperation;
			isOperatorSelected = false;
			userInputTextView.setText(digit);
		}
		else
		{
			// A zero display is replaced rather than extended, so typing 7 on "0.0" shows "7", not
			// "0.07".
			if (userInputTextView.getText().toString().equalsIgnoreCase("0") || userInputTextView.getText().toString().equalsIgnoreCase("0.0"))
				userInputTextView.setText(digit);
			else
			{
				// A bare "-" left by the sign button is extended instead, so the user can type
				// "-5".
				if (previousUnit != 0 && !userInputTextView.getText().toString().equalsIgnoreCase("-"))
				{
					userInputTextView.setText(digit);
					previousUnit = 0;
				}
				else
				{
					userInputTextView.setText(userInputTextView.getText() + digit);
				}
			}

		}

	}

	private void onDecimalClick()
	{
		int decimalCount = 0;
		String text = userInputTextView.getText().toString();
		for (int i = 0; i < text.length(); i++)
		{
			char letter = text.charAt(i);
			if (letter == '.')
				decimalCount++;
		}
		// Allows one decimal point per number. The point goes through onDigitClick, so it can also
		// start a new operand, shown as "." and read as 0 until a digit follows.
		if (decimalCount < 1)
			onDigitClick(getString(R.string.label_decimal));
	}


	private void onDeleteClick()
	{
		// With an operator pending, delete withdraws that operator; result and previousOperation
		// keep their values.
		if (isOperatorSelected)
		{
			operatorTextView.setText("");
			isOperatorSelected = false;
			selectedOperation = ArithmeticOperation.NONE;
		}
		else
		{
			String text = userInputTextView.getText().toString();
			if (!Utility.isEmpty(text))
			{
				// Deleting the last remaining character resets the display to "0.0" instead of
				// leaving it empty.
				if (text.length() == 1)
				{
					userInputTextView.setText("0.0");
					operatorTextView.setText("");
				}
				else
				{
					text = text.substring(0, text.length() - 1);
					userInputTextView.setText(String.valueOf(text));
				}
			}
		}

	}

	private void onClearClick()
	{
		// The starting value is cleared too, so later digits append normally instead of replacing
		// the display.
		result = 0.0;
		previousUnit = 0.0;
		selectedOperation = ArithmeticOperation.NONE;
		previousOperation = ArithmeticOperation.NONE;
		isOperatorSelected = false;
		userInputTextView.setText("0.0");
		operatorTextView.setText("");
	}


	private void onPlusClick()
	{
		// Operator buttons compute nothing themselves; pressing another before a digit just
		// replaces the choice, so + then - means subtraction.
		operatorTextView.setText("+");
		selectedOperation = ArithmeticOperation.ADDITION;
		isOperatorSelected = true;
	}

	private void onMinusClick()
	{
		operatorTextView.setText("-");
		selectedOperation = ArithmeticOperation.SUBTRACTION;
		isOperatorSelected = true;
	}

	private void onMultiplicationClick()
	{
		operatorTextView.setText("*");
		selectedOperation = ArithmeticOperation.MULTIPLICATION;
		isOperatorSelected = true;
	}

	private void onDivisionClick()
	{
		operatorTextView.setText("/");
		selectedOperation = ArithmeticOperation.DIVISION;
		isOperatorSelected = true;
	}

	private void onEqualClick()
	{
		// Applies the last pressed operator to result and the shown operand; with none pending,
		// the shown value becomes the result. Example: result 5, ADDITION, display "3" gives 8,
		// shown as "8.0".
		switch (selectedOperation)
		{
			case ADDITION:
				result = result + getInputValue();

				break;
			case SUBTRACTION:
				result = result - getInputValue();

				break;
			case MULTIPLICATION:
				result = result * getInputValue();

				break;
			case DIVISION:
				result = result / getInputValue();
				break;
			default:
				result = getInputValue();
				break;


		}

		// Resetting both operators ends the chain, so the next operand starts fresh.
		operatorTextView.setText("");
		selectedOperation = ArithmeticOperation.NONE;
		previousOperation = ArithmeticOperation.NONE;
		isOperatorSelected = false;
		userInputTextView.setText(String.valueOf(result));
	}

	private double getInputValue()
	{
		// A lone sign or point, or both ("-."), is not a parseable number, so it counts as 0.
		try
		{
			return Double.valueOf(userInputTextView.getText().toString());
		}
		catch (NumberFormatException ex)
		{
			return 0;
		}
	}

	private void onCancelClick()
	{
		// Closes without setting a fragment result.
		if (BaseActivity.isTablet)
			getDialog().dismiss();
		else
			getFragmentManager().popBackStack();
	}

	private void onAcceptClick()
	{
		// Equals runs first so a pending operation is included in the returned value.
		onEqualClick();
		// Stored narrowed to float; the Intent carries the full double.
		AppPref.getInstance().setFloatValue("AddTimeUnitValue", (float) result);
		Intent intent = new Intent();
		intent.putExtra("EntityPickerResult", result);
		intent.putExtra("ListItemPosition", listItemPosition);
		setFragmentResult(Activity.RESULT_OK, intent);

		if (BaseActivity.isTablet)
			getDialog().dismiss();
		else
			getFragmentManager().popBackStack();
	}


	private void onPlusMinusClick()
	{
		// Does nothing while an operator is pending, when the display still shows the previous
		// operand.
		if (!isOperatorSelected)
		{

			String text = userInputTextView.getText().toString();
			// Falls back to a bare sign when 0.0 is shown and result is 0
			String newText = "-";
			if (!text.equalsIgnoreCase("0.0") || result != 0.0)
			{
				// The displayed sign is toggled from the text's own sign. With 0.0
				// shown and result 0, the display becomes a bare "-".
				if (!text.contains("-"))
				{
					if (!text.contains("-"))
					{
						newText = "-" + text.trim();

					}
				}
				else
				{
					if (text.contains("-"))
					{
						// The sign becomes a space rather than being removed; Double.valueOf
						// ignores surrounding whitespace, and trim drops the space when the sign
						// is added back.
						newText = text.replace("-", " ");
					}

				}
			}

			// result is negated only while no operator is pending; otherwise it holds the first operand.
			if (selectedOperation == ArithmeticOperation.NONE)
				result *= -1;
			userInputTextView.setText(newText);
		}
	}


	/**
	 * NONE stands for no operator chosen.
	 */
	private enum ArithmeticOperation
	{
		NONE,
		ADDITION,
		SUBTRACTION,
		MULTIPLICATION,
		DIVISION
	}
}
