/*
 * The source a phone-number certification request comes from; PhoneNumberCertificationListener
 * takes it in its constructor and reads nothing from it.
 */
package rich;

public class PhoneCertificationSource {
}
