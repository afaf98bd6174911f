package adapter;

/**
 * AllContacts only declares a field of this type; the contact rows are shown by PersonAdapter1.
 */
public class Adapter_Allcontact_data {
}
