/*
 * Builds Saripaar Rule objects that check Android form widgets. Each factory method returns an
 * anonymous Rule whose isValid reads the widget's current state when validation runs, so one rule
 * object re-checks whatever the user has typed by then. Numeric rules first turn every comma into
 * a dot, so a decimal comma like "12,5" is read as 12.5. They treat any NumberFormatException as a
 * failed check. The message passed in goes to the Rule constructor and is the failure text a
 * validator shows when isValid returns false.
 */
package hr.galtato.fiskalna.ui;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobsandgeeks.saripaar.Rule;

import hr.galtato.fiskalna.common.InvoiceTypes;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.helpers.OIBHelper;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;

import org.apache.commons.lang3.StringUtils;

public class CustomValidationRules {

    /**
     * Accepts any text Double.parseDouble can read after comma conversion, e.g. "3,50" becomes
     * "3.50" and passes. Since parseDouble also takes "NaN", "Infinity" and surrounding
     * whitespace, those pass too, while empty text throws and fails.
     */
    public static Rule<EditText> isValidNumber(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                try {
                    String numStr = view.getText().toString();

                    if (StringUtils.contains(numStr, ","))
                        numStr = StringUtils.replace(numStr, ",", ".");

                    // The parsed value is thrown away; only whether parsing throws decides the
                    // result.
                    Double.valueOf(Double.parseDouble(numStr));

                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
    }

    /**
     * Because commas become dots before Integer.parseInt, "1,0" turns into "1.0" and fails. Only
     * plain signed integer text within int range passes, so "2147483648" fails by overflow.
     */
    public static Rule<EditText> isInteger(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                try {
                    String numStr = view.getText().toString();

                    if (StringUtils.contains(numStr, ","))
                        numStr = StringUtils.replace(numStr, ",", ".");

                    Integer.parseInt(numStr);

                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
    }

    /**
     * Same parsing as isInteger, but the value must also be above zero: "0" and "-3" fail, "7"
     * passes.
     */
    public static Rule<EditText> isNatural(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                try {
                    String numStr = view.getText().toString();

                    if (StringUtils.contains(numStr, ","))
                        numStr = StringUtils.replace(numStr, ",", ".");

                    return Integer.parseInt(numStr) > 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
    }

    /**
     * Counts only the characters after the first dot. For example, "12,345" with numOfDecimals 2
     * becomes "12.345", whose "345" has three characters and fails. Text with no separator passes,
     * including empty or non-numeric text, since nothing here parses the number.
     */
    public static Rule<EditText> isValidNumberOfDecimals(String message, final int numOfDecimals) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                String numStr = view.getText().toString();

                if (StringUtils.contains(numStr, ","))
                    numStr = StringUtils.replace(numStr, ",", ".");

                int dotIndex = numStr.indexOf('.');
                if (dotIndex != -1) {
                    String decimalsStr = numStr.substring(dotIndex + 1, numStr.length());
                    return decimalsStr.length() <= numOfDecimals;
                }

                return true;
            }

        };
    }

    // Custom Rule for number validation
    public static Rule<EditText> GreaterThan(String message, final Double gtNum) {
        // Strictly greater: with gtNum 0.0, "0" fails and "0,01" passes.
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                try {
                    String old = view.getText().toString();

                    if (StringUtils.contains(old, ",")) {
                        old = StringUtils.replace(old, ",", ".");
                    }
                    Double val = Double.parseDouble(old);

                    return val > gtNum;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
    }

    /**
     * The comparison includes the bound: with ltNum 100.0, "100" passes and "100,5" fails.
     */
    public static Rule<EditText> LowerThan(String message, final Double ltNum) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                try {
                    String old = view.getText().toString();

                    if (StringUtils.contains(old, ",")) {
                        old = StringUtils.replace(old, ",", ".");
                    }
                    Double val = Double.parseDouble(old);

                    return val <= ltNum;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
    }

    /**
     * Double.equals compares exact values, so "1,0" equals 1.0. However, "-0" does not equal 0.0,
     * and "NaN" does equal a NaN eqNum.
     */
    public static Rule<EditText> Equal(String message, final Double eqNum) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                try {
                    String old = view.getText().toString();

                    if (StringUtils.contains(old, ",")) {
                        old = StringUtils.replace(old, ",", ".");
                    }
                    Double val = Double.parseDouble(old);

                    return val.equals(eqNum);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        };
    }

    /**
     * Passes the raw text, with no comma conversion or trimming, to OIBHelper.isOIBValid, so the
     * result rests wholly on that helper.
     */
    public static Rule<EditText> isOIB(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                String oib = view.getText().toString();

                return OIBHelper.isOIBValid(oib);
            }
        };
    }

    /**
     * Same check as isOIB, except that empty text passes without consulting the helper.
     */
    public static Rule<EditText> isOIBorEmpty(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                String oib = view.getText().toString();

                return StringUtils.isEmpty(oib) || OIBHelper.isOIBValid(oib);
            }
        };
    }

    // Custom Rule for check validation
    public static Rule<CheckBox> isChecked(String message) {
        return new Rule<CheckBox>(message) {
            @Override
            public boolean isValid(CheckBox view) {
                // Passes only while the box is ticked at validation time.
                return view.isChecked();
            }
        };
    }

    // Custom Rule for spinner selection validation
    public static Rule<Spinner> isCreditCardSelected(String message) {
        return new Rule<Spinner>(message) {
            @Override
            public boolean isValid(Spinner view) {
                // Assumes the spinner's adapter holds CreditCard items; any other item type makes
                // this cast throw ClassCastException.
                CreditCard card = (CreditCard) view.getSelectedItem();

                if (StringUtils.equalsIgnoreCase("Release", "Debug")) {
                    card.getID().intValue();
                }

                // A card whose name begins with "-" counts as no selection. StringUtils.startsWith
                // returns false for a null name, so such a card passes.
                return !StringUtils.startsWith(card.getName(), "-");
            }
        };
    }

    public static Rule<EditText> requiredInvoiceModelField(String message, final InvoiceModel invoiceModel, final boolean requireR1R2BuyerInfo) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                // Text is required only when requireR1R2BuyerInfo is set and the model's invoice
                // type does not contain InvoiceTypes.G.Name; otherwise any content, empty
                // included, passes. The type is read from the model at validation time, so
                // changing it after the rule is built changes the outcome.
                if (requireR1R2BuyerInfo && !invoiceModel.getInvoiceType().contains(InvoiceTypes.G.Name)) {
                    String txtValue = view.getText().toString();
                    return !StringUtils.isEmpty(txtValue);
                } else {
                    return true;
                }
            }
        };
    }

    public static Rule<EditText> requiredField(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                // Only zero-length text fails; a single space counts as filled because
                // StringUtils.isEmpty does not trim.
                String txtValue = view.getText().toString();
                return !StringUtils.isEmpty(txtValue);
            }
        };
    }

    public static Rule<EditText> isEmpty(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                // The inverse of requiredField: passes only when the field has no text at all.
                String txtValue = view.getText().toString();
                return StringUtils.isEmpty(txtValue);
            }
        };
    }

    public static Rule<EditText> isNotEmpty(String message) {
        return new Rule<EditText>(message) {
            @Override
            public boolean isValid(EditText view) {
                // Gives the same result as requiredField, since isNotEmpty is the negation of
                // isEmpty.
                String txtValue = view.getText().toString();
                return StringUtils.isNotEmpty(txtValue);
            }
        };
    }
}
