package com.quatenix.pay.util.json;

/**
 * Objetos que implementen esta interfaz podrán ser serializados utilizando en formato JSON utilizando JSONEncoder.<br/>
 * La deserialización se realizar utilizando la clase JSONDecoder. <br/>
 * Las implementaciones que posea variable de instancias que implementen esta interfaz se podrán realizar la serialización de las
 * variables de instancia de forma automática si respetan algunas convenciones: <br/>
 * <ul>
 * <li>Deben poseer un método getter con nombre getInstanceVariableName</li>
 * <li>Deben poseer un método setter con el nombre setInstanceVariableName</li>
 * </ul>
 * <br/>
 * Ejemplo de implementación:<br/>
 * <pre>
 * public class Company implemente JSONSerializable  {
 *
 *   private String name;
 *   private List<String> emails;
 *   private Adress adress;
 *   
 *   public String getName() {return name;}
 *   public void setName(String n) {name = n;}
 *   public List<String> getEmails() {return emails;}
 *   public void setEmails(List<String> e){ emails = e;}
 *   public Adress getAdress(){return adress;}
 *   public void setAdress(Adress a){ adress = a;}
 * }
 *<pre>
 *
 */
public interface JSONSerializable {

}
